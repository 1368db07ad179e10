// Stand-in for the maker's commons library: the open API signature (sorted key=value pairs, then &key=secret, MD5 in upper case).
package com.brivitra.commons;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;

import com.alibaba.fastjson.JSONObject;

public class SignSdkUtils {

    /** k1=v1&amp;k2=v2&amp;...&amp;key=secret over the pairs sorted by name, without "sign" and empty values. */
    public static StringBuilder spliceString(Map<String, ?> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            Object v = e.getValue();
            if (v instanceof String[]) {
                String[] values = (String[]) v;
                v = values.length == 0 ? null : values[0];
            }
            if ("sign".equals(e.getKey()) || v == null || String.valueOf(v).isEmpty()) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(v).append('&');
        }
        sb.append("key=").append(secret);
        return sb;
    }

    /**
     * Checks that the request is for this appid and that its sign matches; when it does not, the
     * answer is written to the response and false is given.
     */
    public static boolean validateSign(HttpServletResponse response, Map<String, String[]> params, String appId,
            String appSecret) throws IOException {
        String[] appid = params.get("appid");
        String[] sign = params.get("sign");
        boolean valid = appid != null && appid.length > 0 && appid[0].equals(appId) && sign != null && sign.length > 0
                && DigestUtils.md5Hex(spliceString(params, appSecret).toString().getBytes(StandardCharsets.UTF_8))
                        .toUpperCase().equals(sign[0]);
        if (!valid) {
            JSONObject body = new JSONObject();
            body.put("success", false);
            body.put("err_code", "000005");
            body.put("err_msg", "签名错误");
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(body.toJSONString());
        }
        return valid;
    }
}
