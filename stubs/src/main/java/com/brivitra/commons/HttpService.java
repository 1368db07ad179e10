// Stand-in for the maker's commons library: form POSTs to other servers; WeChat's API hosts go to weixin.api.host (WxApi.toHost),
// the Lakala terminal service to lakala.terminal.host (TerminalServiceController.toHost).
package com.brivitra.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.brivitra.commons.wx.WxApi;
import com.brivitra.lakala.TerminalServiceController;

public class HttpService {

    /** POSTs the form text (k=v&amp;...), or JSON text as JSON, to the url and gives the answer's body. */
    public static String sendPost(String url, String param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(TerminalServiceController.toHost(WxApi.toHost(url))).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            String text = param == null ? "" : param.trim();
            conn.setRequestProperty("Content-Type", text.startsWith("{") || text.startsWith("[")
                    ? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write((param == null ? "" : param).getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("POST " + url + " failed", e);
        }
    }

    /** GETs url?param (the query text as given) and gives the answer's body. */
    public static String sendGet(String url, String param) {
        try {
            String full = param == null || param.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + param;
            HttpURLConnection conn = (HttpURLConnection) new URL(TerminalServiceController.toHost(WxApi.toHost(full))).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("GET " + url + " failed", e);
        }
    }

    /** k1=v1&amp;k2=v2 in the map's order. */
    public static String getUrlParamsByMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
