/*
 * Declares the OAuth2 steps: checking an appid, getting a code string from redirect_uri, state and
 * appId, and producing a TokenResponse from a message, an existing TokenResponse and a merchant
 * user id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.Oauth2Common;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.TokenResponse;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.Oauth2Exception;

public interface Oauth2Service {

    /**
     * Both Oauth2Exception and the general Exception are declared, so callers must handle
     * Exception as well.
     */
    void queryAppid(String appid) throws Oauth2Exception, Exception;

    String getCode(String redirect_uri, String state, String appId);

    TokenResponse accessToken(Oauth2Common oauth2Message, TokenResponse tokenResponse, Integer merchantUserId);
}
