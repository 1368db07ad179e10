/*
 * Bundles an OAuth2 settings object, a token response and a merchant user id into one request
 * object.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.Oauth2Common;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.TokenResponse;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AccessTokenReq {
    private Oauth2Common oauth2Common;
    private TokenResponse tokenResponse;
    /**
     * Held as Integer, whereas the other request types here hold their ids as Long.
     */
    private Integer merchantUserId;
}
