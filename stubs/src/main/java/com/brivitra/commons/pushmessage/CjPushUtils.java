// Stand-in for the maker's commons library: the client of the app push service; it posts to the push server that "push.cj.url" names.
package com.brivitra.commons.pushmessage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;

@Component
public class CjPushUtils {

    @Value("${push.cj.url:http://127.0.0.1:8080/push/cj}")
    private String url;

    /** Pushes the message text to the client with this id; gives the push server's answer. */
    public String sendSampleMessage(String xid, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("xid", xid);
        body.put("message", message);
        return HttpService.sendPost(url, "body=" + URLEncoder.encode(JSON.toJSONString(body), StandardCharsets.UTF_8));
    }
}
