/*
 * Sends POST requests and turns every outcome into a RequestResult rather than throwing. The two
 * post methods and postForPic only choose the body and content type, and call does all the
 * connection work. Form parameters are URL-encoded as UTF-8 pairs joined by '&', while JSON bodies
 * go out as given. Only a status of 200 counts as success. Any other status still returns the
 * server's text, and an I/O failure returns the exception message.
 */
package com.brivitra.merchant.orderonline.common.util;

import com.brivitra.commons.wx.WxApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP POST calls to the WeChat mini-program API. Calls to https://api.weixin.qq.com go to the
 * WeChat API stand-in that weixin.api.host names (WxApi.toHost).
 */
public class HttpClientUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpClientUtils.class);

    /**
     * result is true when the server answered 200; content is the answer's text (for postForPic,
     * the picture bytes in Base64).
     */
    public static class RequestResult {
        public boolean result;
        public String content;

        public RequestResult(boolean result, String content) {
            this.result = result;
            this.content = content;
        }
    }

    /** POSTs the parameters form-encoded. */
    public static RequestResult post(String url, Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            // Pairs follow the map's iteration order, and a null value is sent as empty: {a=1,
            // b=null} gives a=1&b=.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // An encoding failure ends the call with a failed result before any connection is
            // opened.
            return new RequestResult(false, e.getMessage());
        }
        return call(url, body.toString(), "application/x-www-form-urlencoded", false);
    }

    /** POSTs the body as it is (JSON or empty). */
    public static RequestResult post(String url, String body) {
        return call(url, body, "application/json", false);
    }

    /** POSTs a JSON body and returns the answer's bytes (a picture) in Base64. */
    public static RequestResult postForPic(String url, String body) {
        return call(url, body, "application/json", true);
    }

    private static RequestResult call(String url, String body, String contentType, boolean binary) {
        // The address is rewritten before the connection opens, so the failure log shows the
        // rewritten address.
        url = WxApi.toHost(url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // The connect timeout is 10 s and the read timeout is 30 s. Reaching either one lands
            // in the IOException branch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                // A null body is sent as zero bytes.
                os.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // A status of 400 or more is read from the error stream, which may be null. readAll
            // returns no bytes in that case.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] bytes = readAll(in);
            // Base64 is used only for a binary call that got 200, so a failed picture call still
            // returns readable error text.
            String content = binary && code == 200 ? Base64.encodeBase64String(bytes) : new String(bytes, StandardCharsets.UTF_8);
            // Any status other than 200, including other 2xx or 3xx codes, gives result false.
            return new RequestResult(code == 200, content);
        } catch (IOException e) {
            log.error("POST {} failed", url, e);
            return new RequestResult(false, e.getMessage());
        } finally {
            // The connection is released on both the success and the failure paths.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads to the end in 4 KB chunks and then closes the stream. A null stream gives an empty
     * array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream is = in) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }
}
