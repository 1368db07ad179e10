// Stand-in for the maker's commons library: calls WeChat's public API at the host that the "weixin.api.host" setting names,
// and points urls naming WeChat's API hosts there (HttpService sends those through it).
package com.brivitra.commons.wx;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RestTemplates;

@Component
public class WxApi {

    private static String host = "http://127.0.0.1:8080";

    @Value("${weixin.api.host:http://127.0.0.1:8080}")
    public void setHost(String value) {
        host = value;
    }

    /** The url with WeChat's API hosts (api., mp., open.weixin.qq.com) replaced by weixin.api.host. */
    public static String toHost(String url) {
        return url == null ? null : url.replaceFirst("^https?://(api|mp|open)\\.weixin\\.qq\\.com", host);
    }

    public static String get(String path, Object... args) {
        return RestTemplates.INS.getForObject(host + path, String.class, args);
    }

    public static String post(String path, Object body, Object... args) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        HttpEntity<String> entity = new HttpEntity<>(JSON.toJSONString(body), headers);
        return RestTemplates.INS.postForObject(host + path, entity, String.class, args);
    }
}
