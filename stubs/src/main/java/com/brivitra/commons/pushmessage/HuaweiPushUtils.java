// Stand-in for the maker's commons library: the client of the phone maker's push service; it posts to the push server that "push.huawei.url" names.
package com.brivitra.commons.pushmessage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivitra.commons.HttpService;

@Component
public class HuaweiPushUtils {

    @Value("${push.huawei.url:http://127.0.0.1:8080/push/huawei}")
    private String url;

    /** Pushes the message text to the devices with these tokens; gives the push server's answer. */
    public String sendSampleMessage(JSONArray deviceTokens, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("device_token_list", deviceTokens);
        body.put("payload", message);
        return HttpService.sendPost(url, "body=" + URLEncoder.encode(JSON.toJSONString(body), StandardCharsets.UTF_8));
    }
}
