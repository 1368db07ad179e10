/*
 * Checks the open API for store users against a running application. newApplication writes a
 * merchant, an application with status 2 whose secret is "s-" plus the appid, and a store. post()
 * signs form parameters with that secret. The tests cover a successful /create-user, a bad sign,
 * an unknown appid and a /create-user without store_code. newApplication and post are public and
 * static, so other tests can use them.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UserApiControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** A merchant with an approved open application (appid, secret "s-" + appid) and an enabled store; returns {appid, merchantId, storeNo}. */
    public static String[] newApplication(JdbcTemplate jdbc) {
        // The nanoTime-based appid also makes the merchant, store number and store name unique.
        String appid = "app" + System.nanoTime();
        jdbc.update("insert into in_merchant (name, status, create_time) values (?, 1, now())", "shop " + appid);
        // max(id) picks the newest merchant with this name.
        Long merchantId = jdbc.queryForObject("select max(id) from in_merchant where name = ?", Long.class, "shop " + appid);
        // The secret stored here is the one post() rebuilds from the appid when it signs.
        jdbc.update("insert into in_merchant_application (appid, appsecret, merchant_id, status, create_time) values (?, ?, ?, 2, now())",
                appid, "s-" + appid, merchantId);
        jdbc.update("insert into in_store (merchant_id, store_no, store_name, enable, create_time) values (?, ?, ?, 0, now())",
                merchantId, "no" + appid, "store " + appid);
        return new String[] {appid, String.valueOf(merchantId), "no" + appid};
    }

    /** Posts the parameters with appid and version, signed as the open API wants unless a sign is given. */
    public static Map<?, ?> post(TestRestTemplate rest, String url, String appid, String sign, String... params) {
        // A TreeMap keeps the keys sorted, so the signed text lists the fields in alphabetical
        // order of their names.
        Map<String, String> p = new TreeMap<>();
        p.put("appid", appid);
        p.put("version", "V1.0");
        // Parameters come as name-value pairs. An odd last element is ignored, and a repeated name
        // replaces the earlier value, even appid or version.
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        StringBuilder sb = new StringBuilder();
        // For appid "a1" and no other parameters, the signed text is
        // "appid=a1&version=V1.0&appsecret=s-a1", hashed with MD5 and turned to upper case.
        p.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        // RestTemplate sends a MultiValueMap of strings as a form-encoded body.
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        p.forEach(form::add);
        // sign is added after the text to be signed is built, so it is never part of that text.
        form.add("sign", sign != null ? sign : DigestUtils.md5Hex(sb + "appsecret=s-" + appid).toUpperCase());
        return rest.postForObject(url, form, Map.class);
    }

    @Test
    public void createUserAddsTheStoreUser() {
        String[] app = newApplication(jdbc);
        String username = "api" + System.nanoTime();
        Map<?, ?> body = post(restTemplate, "/create-user", app[0], null, "username", username, "password", "pw123456",
                "realname", "Ann", "mobile_phone", "13800000000", "sex", "1", "type", "1", "store_code", app[2]);
        // Success is the string "0" in the code field.
        assertEquals(body.toString(), "0", body.get("code"));
        assertNotNull(body.get("openid"));
        // The store user must be saved under the merchant that owns the application.
        assertEquals(Long.valueOf(app[1]), jdbc.queryForObject("select merchant_id from in_merchant_user where username = ?", Long.class, username));
    }

    @Test
    public void badSignIsRefused() {
        String[] app = newApplication(jdbc);
        Map<?, ?> body = post(restTemplate, "/user", app[0], "BAD");
        // With a bad sign the code must be 201, unlike the 200 that an unknown appid gets.
        assertEquals("201", body.get("code"));
    }

    @Test
    public void unknownAppidIsRefused() {
        Map<?, ?> body = post(restTemplate, "/user", "no-such-app", null);
        // The sign is computed for an application that was never inserted, so the appid lookup is
        // what refuses it.
        assertEquals("200", body.get("code"));
    }

    @Test
    public void storeIsNeeded() {
        String[] app = newApplication(jdbc);
        // No store_code is sent, which is what this test is about.
        Map<?, ?> body = post(restTemplate, "/create-user", app[0], null, "username", "api" + System.nanoTime(),
                "password", "pw123456", "sex", "1", "type", "1");
        // Without a store the reply carries no openid, only an err_msg.
        assertEquals(body.toString(), null, body.get("openid"));
        assertNotNull(body.get("err_msg"));
    }
}
