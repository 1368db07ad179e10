// Stand-in for the maker's commons library: WeChat's web-page authorization (code to openid) for an official account.
package com.brivitra.commons.wx.auth;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.commons.wx.auth.model.WebpageAccessTokenResp;

public class WXAuthApiUtils {

    public static WebpageAccessTokenResp userAccesstokenForPublicNumber(String appId, String secret, String code) {
        String body = WxApi.get("/sns/oauth2/access_token?appid={appid}&secret={secret}&code={code}&grant_type=authorization_code",
                appId, secret, code);
        return JSON.parseObject(body, WebpageAccessTokenResp.class);
    }
}
