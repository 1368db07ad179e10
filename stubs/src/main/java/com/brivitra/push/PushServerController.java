// Stand-in for the app push servers (the push service and the phone maker's push service): it takes the pushes
// that CjPushUtils and HuaweiPushUtils post, where the settings push.cj.url and push.huawei.url point (this program,
// under /push), keeps them in memory in the order they came and answers each with its number.
package com.brivitra.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/push")
public class PushServerController {

    private static final Logger log = LoggerFactory.getLogger(PushServerController.class);

    /** The pushes taken, each with its channel ("cj" or "huawei") and number. */
    private final List<JSONObject> pushes = new CopyOnWriteArrayList<>();

    /** A push of the message text to the client with this xid. */
    @RequestMapping(value = "/cj", method = RequestMethod.POST, produces = "application/json")
    public String cj(@RequestParam String body) {
        JSONObject push = JSON.parseObject(body);
        JSONObject r = new JSONObject(true);
        if (StringUtils.isAnyBlank(push.getString("xid"), push.getString("message"))) {
            r.put("code", 400);
            r.put("msg", "xid and message are required");
        } else {
            r.put("code", 0);
            r.put("msg", "success");
            r.put("msgId", keep("cj", push));
        }
        return r.toJSONString();
    }

    /** A push of the payload to the devices with these tokens. */
    @RequestMapping(value = "/huawei", method = RequestMethod.POST, produces = "application/json")
    public String huawei(@RequestParam String body) {
        JSONObject push = JSON.parseObject(body);
        JSONArray tokens = push.getJSONArray("device_token_list");
        JSONObject r = new JSONObject(true);
        if (tokens == null || tokens.stream().allMatch(t -> t == null || StringUtils.isBlank(t.toString()))
                || StringUtils.isBlank(push.getString("payload"))) {
            r.put("code", "80100000");
            r.put("msg", "device tokens and payload are required");
        } else {
            r.put("code", "80000000");
            r.put("msg", "Success");
            r.put("requestId", keep("huawei", push));
        }
        return r.toJSONString();
    }

    /** The pushes taken on this channel, oldest first. */
    public List<JSONObject> received(String channel) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : pushes) {
            if (channel.equals(p.getString("channel"))) {
                list.add(p);
            }
        }
        return list;
    }

    private synchronized long keep(String channel, JSONObject push) {
        JSONObject kept = new JSONObject(push);
        kept.put("channel", channel);
        kept.put("number", pushes.size() + 1L);
        pushes.add(kept);
        log.info("push {} taken: {}", channel, push);
        return pushes.size();
    }
}
