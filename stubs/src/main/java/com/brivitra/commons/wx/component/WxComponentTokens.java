// Stand-in for the maker's commons library: the open platform component's token keeper. From the verify ticket
// that WeChat pushes, it gets the component access token and a pre-auth code from WeChat's API and keeps them in
// the Redis hash "WXPublicId" (fields componentAccessToken and PreAuthCode), where the component's code reads them.
package com.brivitra.commons.wx.component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.wx.WxApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class WxComponentTokens {

    @Value("${wx.public.appId:}")
    private String appId;
    @Value("${wx.public.appSecret:}")
    private String appSecret;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /** Gets and keeps a new component access token for the ticket, then a pre-auth code with it. */
    public void refresh(String verifyTicket) {
        Map<String, String> tokenReq = new HashMap<>();
        tokenReq.put("component_appid", appId);
        tokenReq.put("component_appsecret", appSecret);
        tokenReq.put("component_verify_ticket", verifyTicket);
        String token = answer(WxApi.post("/cgi-bin/component/api_component_token", tokenReq), "component_access_token");
        redisTemplate.opsForHash().put("WXPublicId", "componentAccessToken", token);
        String preAuthCode = answer(WxApi.post("/cgi-bin/component/api_create_preauthcode?component_access_token={token}",
                Collections.singletonMap("component_appid", appId), token), "pre_auth_code");
        redisTemplate.opsForHash().put("WXPublicId", "PreAuthCode", preAuthCode);
    }

    private static String answer(String body, String field) {
        JSONObject answer = JSON.parseObject(body);
        if (answer == null || answer.getString(field) == null) {
            throw new BaseException(answer == null ? "" : answer.getString("errcode"), answer == null ? "no answer" : answer.getString("errmsg"));
        }
        return answer.getString(field);
    }
}
