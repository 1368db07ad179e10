/*
 * Calls the WeChat open-platform web API for authorized public accounts: it exchanges an OAuth
 * code for a user token, refreshes that token, fetches a user's profile and downloads a media
 * file. Both token methods read the component access token from the Redis hash "WXPublicId", field
 * "componentAccessToken", so that field must already be populated before either is called. Both
 * also stamp their result with the current epoch milliseconds under "accessTokenMillisecond". When
 * a refresh reply carries no access token, refreshAccessToken falls back to getTokenByPublic.
 * Every endpoint is built on the configured weixin.api.host.
 */
package com.brivitra.merchant.activity.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.activity.mvc.service.WXPublicAuthorizedServer;
import com.brivitra.merchant.activity.mvc.service.dto.WXUserInfo;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class WXPublicAuthorizedServerImpl implements WXPublicAuthorizedServer {

    private static final Logger log = LoggerFactory.getLogger(WXPublicAuthorizedServerImpl.class);

    /**
     * The trailing colon in the placeholder gives an empty string when wxPay.returnUrl is not
     * configured.
     */
    @Value("${wxPay.returnUrl:}")
    private String returnURL;
    /**
     * This placeholder has no default, so the application context cannot start without
     * weixin.api.host.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    @Autowired
    private RestTemplate jsonRestTemplate;
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public WXUserInfo getUserInfo(String access_token, String openid) throws BaseException {  //根据ACCESS_TOKEN获取用户信息

        // RestTemplate fills the braced names from the vars map and URL-encodes the values; the
        // profile language is fixed to zh_CN.
        String URL = weixinApiHost + "/sns/userinfo?access_token={ACCESS_TOKEN}&openid={OPENID}&lang=zh_CN";

        HashMap<String, String> vars = new HashMap<>();
        vars.put("ACCESS_TOKEN", access_token);
        vars.put("OPENID", openid);

        log.info("根据token和openid获取用户信息 参数:OPENID：" + openid);

        // The JSON reply is mapped onto WXUserInfo, so fields that WXUserInfo does not declare are
        // not available to callers.
        WXUserInfo userInfo = jsonRestTemplate.getForObject(URL, WXUserInfo.class, vars);
        log.info("userInfo:"+userInfo.toString());

        return userInfo;
    }

    @Override
    public Map getTokenByPublic(String appIds, String code, String appId, String authorizerAccessToken) {
        String url = weixinApiHost + "/sns/oauth2/component/access_token?" +
                "appid={APPID}&" +
                "code={CODE}&" +
                "grant_type=authorization_code&" +
                "component_appid={COMPONENT_APPID}&" +
                "component_access_token={COMPONENT_ACCESS_TOKEN}";
        HashMap<String, String> vars = new HashMap<>();
        HashOperations redis = redisTemplate.opsForHash();

        vars.put("APPID", appIds);
        vars.put("CODE", code);
        vars.put("COMPONENT_APPID", appId);
        // The component token comes from Redis, not from the caller; if the hash field is absent,
        // get returns null and toString throws.
        vars.put("COMPONENT_ACCESS_TOKEN", redis.get("WXPublicId", "componentAccessToken").toString());
        Map userInfo = jsonRestTemplate.getForObject(url, Map.class, vars);
        // The local time of receipt lets callers work out the token's age against the expires
        // value WeChat returns.
        userInfo.put("accessTokenMillisecond", new Date().getTime());

        log.info("Token："+userInfo.toString());
        return userInfo;
    }

    @Override
    public Map refreshAccessToken(String appIds, Map weixinToken, String appId, String authorizerAccessToken, String code) {
        String url = weixinApiHost + "/sns/oauth2/component/refresh_token?appid={APPID}" +
                "&grant_type=refresh_token" +
                "&component_appid={COMPONENT_APPID}" +
                "&component_access_token={COMPONENT_ACCESS_TOKEN}" +
                "&refresh_token={REFRESH_TOKEN}";

        HashMap<String, String> vars = new HashMap<>();
        HashOperations redis = redisTemplate.opsForHash();

        vars.put("APPID", appIds);
        vars.put("COMPONENT_APPID", appId);
        vars.put("COMPONENT_ACCESS_TOKEN", redis.get("WXPublicId", "componentAccessToken").toString());
        // weixinToken must hold the refresh_token from an earlier token reply, such as the map
        // getTokenByPublic returns.
        vars.put("REFRESH_TOKEN", weixinToken.get("refresh_token").toString());
        Map userInfo = jsonRestTemplate.getForObject(url, Map.class, vars);
        log.info("刷新token结果 refreshToken："+userInfo.toString());
        // A refresh reply without access_token triggers a full code exchange, which only succeeds
        // if the code passed in is still valid.
        if (userInfo.get("access_token") == null) {
            userInfo = this.getTokenByPublic(appIds, code, appId, authorizerAccessToken);
        }
        // On the fallback path this overwrites the timestamp getTokenByPublic already set, with a
        // slightly later time.
        userInfo.put("accessTokenMillisecond", new Date().getTime());
        log.info("refresh Token："+userInfo.toString());
        return userInfo;
    }

    @Override
    public Map<String,Object> downImageFromWx(String mediaId,String accessToken){
        try {
            // These values are concatenated, not templated, so they are not URL-encoded.
            String url = weixinApiHost + "/cgi-bin/media/get?access_token=" + accessToken + "&media_id=" + mediaId;
            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.2)");
            // 执行get请求.
            CloseableHttpClient client = HttpClients.createDefault();
            HttpResponse response = client.execute(httpGet);
            // Any status other than 200 yields null after the client is closed.
            if (response.getStatusLine().getStatusCode() != 200) {
                client.close();
                return null;
            }
            // The content stream is returned still open; the caller reads the media from
            // "inputStream" and also receives the request under "httpGet".
            InputStream is = response.getEntity().getContent();
            Map<String, Object> result = new HashMap<>();
            result.put("inputStream", is);
            result.put("httpGet", httpGet);
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
}
