// Stand-in for Aliyun AFS, the slider bot-check service: a person who slides the slider gets a session id and a sig
// for the page's app key, scene and token (/afs/slide, what the slider widget of a page calls), and the AuthenticateSig
// call of the Aliyun SDK (RPC GET on "/" of the endpoint that the setting aliyun.afs.endpoint names: this program)
// passes such a session once, with Code 100, and refuses every other with Code 900.
package com.brivitra.afs;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AfsController {

    /** Slides not checked yet: session id to the app key, scene, token and sig it was issued for. */
    private final Map<String, String> slides = new ConcurrentHashMap<>();

    /** A slide of the slider: the session id and sig that the page then sends with its token. */
    @RequestMapping(value = "/afs/slide", produces = "application/json")
    public String slide(@RequestParam(defaultValue = "") String appkey, @RequestParam String scene, @RequestParam String token) {
        JSONObject r = new JSONObject(true);
        if (StringUtils.isAnyBlank(scene, token)) {
            r.put("value", "fail");
            r.put("msg", "scene and token are required");
            return r.toJSONString();
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String sig = UUID.randomUUID().toString().replace("-", "");
        slides.put(sessionId, key(appkey, scene, token, sig));
        r.put("value", "pass");
        r.put("csessionid", sessionId);
        r.put("sig", sig);
        r.put("token", token);
        r.put("scene", scene);
        return r.toJSONString();
    }

    /** AuthenticateSig (API version 2018-01-12): Code 100 for a slide issued here with these values, once; else 900. */
    @RequestMapping(value = "/", params = "Action=AuthenticateSig", produces = "application/json")
    public String authenticateSig(@RequestParam(name = "SessionId", defaultValue = "") String sessionId,
                                  @RequestParam(name = "Sig", defaultValue = "") String sig,
                                  @RequestParam(name = "Token", defaultValue = "") String token,
                                  @RequestParam(name = "Scene", defaultValue = "") String scene,
                                  @RequestParam(name = "AppKey", defaultValue = "") String appKey) {
        boolean pass = !sessionId.isEmpty() && slides.remove(sessionId, key(appKey, scene, token, sig));
        JSONObject r = new JSONObject(true);
        r.put("RequestId", UUID.randomUUID().toString().toUpperCase());
        r.put("Code", pass ? 100 : 900);
        r.put("Msg", pass ? "pass" : "the slide was not made or was checked before");
        r.put("RiskLevel", pass ? "" : "high");
        r.put("Detail", "");
        return r.toJSONString();
    }

    private static String key(String appKey, String scene, String token, String sig) {
        return appKey + "\n" + scene + "\n" + token + "\n" + sig;
    }
}
