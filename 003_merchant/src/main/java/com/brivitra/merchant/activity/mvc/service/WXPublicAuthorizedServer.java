/*
 * Declares WeChat public-account calls: fetching user info by token and openId, getting and
 * refreshing tokens as raw Maps, and downloading an image by mediaId. Only getUserInfo declares an
 * exception.
 */
package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.service.dto.WXUserInfo;

import java.util.Map;

public interface WXPublicAuthorizedServer {
    WXUserInfo getUserInfo(String publicAccessToken, String openId) throws BaseException;
    Map getTokenByPublic(String appIds, String code, String appId, String authorizerAccessToken);
    Map refreshAccessToken(String appIds, Map weixinToken, String appId,String authorizerAccessToken,String code);
    Map<String, Object> downImageFromWx(String mediaId, String accessToken);
}
