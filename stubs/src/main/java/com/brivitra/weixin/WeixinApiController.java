// Stand-in for WeChat's public API server: the web-page authorization's code exchange (a code gives the
// openid of its user for that official account, once), served by this program under /weixin-api, where the
// setting weixin.api.host points.
package com.brivitra.weixin;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/weixin-api")
public class WeixinApiController {

    /** Codes already exchanged: appid and code. */
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    @RequestMapping(value = "/sns/oauth2/access_token", produces = "application/json")
    public String accessToken(@RequestParam String appid, @RequestParam String secret, @RequestParam String code,
                              @RequestParam("grant_type") String grantType) {
        JSONObject r = new JSONObject(true);
        if (StringUtils.isAnyBlank(appid, secret) || !"authorization_code".equals(grantType)) {
            r.put("errcode", 40013);
            r.put("errmsg", "invalid appid");
        } else if (!usedCodes.add(appid + "/" + code)) {
            r.put("errcode", 40163);
            r.put("errmsg", "code been used");
        } else {
            String hash = DigestUtils.md5Hex(appid + "/" + code);
            r.put("access_token", "web" + hash);
            r.put("expires_in", 7200);
            r.put("refresh_token", "refresh" + hash);
            r.put("openid", "o" + DigestUtils.md5Hex(appid + "/user/" + code).substring(0, 27));
            r.put("scope", "snsapi_base");
        }
        return r.toJSONString();
    }
}
