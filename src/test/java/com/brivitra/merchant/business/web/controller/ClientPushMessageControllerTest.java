/*
 * Checks that binding push ids records the device against the user who sent them. Each test starts
 * from a fresh login from AppWithStoreUserControllerTest.appLogin. bind copies that login's
 * headers from slot 4 and posts a JSON body. The tests then read in_client_push_message directly
 * by xid and compare its merchant_user_id with slot 1 of the login array. xid values come from
 * random UUIDs, so rows from other runs don't match.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Binds the client app's push ids (xid, device token) to its logged-in user: POST /app/push-message/binding. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ClientPushMessageControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] app;

    @Before
    public void login() {
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
    }

    private JSONObject bind(Object[] login, String body) {
        HttpHeaders headers = new HttpHeaders();
        // The login headers are copied first and the content type is set after, so JSON replaces
        // any content type the login headers carry.
        headers.putAll((HttpHeaders) login[4]);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(restTemplate.postForObject("/app/push-message/binding", new HttpEntity<>(body, headers), String.class));
    }

    @Test
    public void bindingStoresTheDeviceForTheUser() {
        String xid = "x" + UUID.randomUUID();
        JSONObject resp = bind(app, "{\"xid\":\"" + xid + "\",\"deviceToken\":\"d" + xid + "\"}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // queryForMap expects exactly one row for the xid, so a duplicate row for the same device
        // would also fail the test here.
        Map<String, Object> row = jdbc.queryForMap("select * from in_client_push_message where xid = ?", xid);
        assertEquals("d" + xid, row.get("device_token"));
        assertEquals(((Number) app[1]).longValue(), ((Number) row.get("merchant_user_id")).longValue());
    }

    @Test
    public void bindingAgainMovesTheDeviceToTheNewUser() {
        String xid = "x" + UUID.randomUUID();
        String body = "{\"xid\":\"" + xid + "\",\"deviceToken\":\"d" + xid + "\"}";
        bind(app, body);
        // A second login gives another user. Binding the same xid and device token from it must
        // repoint the existing row to that user, not add a second row; the single-row lookup below
        // checks both.
        Object[] other = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
        assertTrue(bind(other, body).getBooleanValue("success"));
        Map<String, Object> row = jdbc.queryForMap("select * from in_client_push_message where xid = ?", xid);
        assertEquals(((Number) other[1]).longValue(), ((Number) row.get("merchant_user_id")).longValue());
    }

    @Test
    public void nothingIsStoredWithoutIds() {
        // An empty body answers success as well, so this user's rows are counted before and after
        // to show that nothing was written.
        Integer before = jdbc.queryForObject("select count(*) from in_client_push_message where merchant_user_id = ?", Integer.class, app[1]);
        assertTrue(bind(app, "{}").getBooleanValue("success"));
        assertEquals(before, jdbc.queryForObject("select count(*) from in_client_push_message where merchant_user_id = ?", Integer.class, app[1]));
    }

    @Test
    public void loginIsNeeded() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String body = restTemplate.postForObject("/app/push-message/binding", new HttpEntity<>("{}", headers), String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
