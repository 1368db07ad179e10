// Stand-in for the maker's microservice library: signs a request as key=value pairs sorted by name, then MD5 with the secret.
package com.brivitra.microservice.common;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SignatureUtils {

    /**
     * Signs the fields of a map or bean: "sign" and the fields named in ignore are left out, and so
     * are empty values; the rest, sorted by name, are joined as k=v&amp;... with "&amp;key=" + secret at
     * the end, and the MD5 of that in upper case is the signature.
     */
    public static String sign(Object params, String secret, String... ignore) {
        Set<String> skip = new HashSet<>(Arrays.asList(ignore));
        skip.add("sign");
        JSONObject json = params instanceof Map ? new JSONObject((Map<String, Object>) params)
                : (JSONObject) JSON.toJSON(params);
        Map<String, Object> sorted = new TreeMap<>(json);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            Object v = e.getValue();
            if (skip.contains(e.getKey()) || v == null || String.valueOf(v).isEmpty()) {
                continue;
            }
            String text = v instanceof Map || v instanceof Iterable ? JSON.toJSONString(v) : String.valueOf(v);
            sb.append(e.getKey()).append('=').append(text).append('&');
        }
        sb.append("key=").append(secret);
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    /** True when sign is the signature of the fields as made by sign(params, secret). */
    public static boolean verifySign(Map<String, Object> params, String secret, String sign) {
        return sign != null && sign.equalsIgnoreCase(sign(params, secret));
    }
}
