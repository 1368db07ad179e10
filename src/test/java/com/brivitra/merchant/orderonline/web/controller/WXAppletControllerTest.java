/*
 * Checks the mini-program secret and progress endpoints under /wx-applet with a new merchant per
 * test. set-appsecrect and query-appsecrect use the app session from
 * AbandonedUserControllerTest.appSession, and query-progress uses the back-office login. Results
 * are read back from agent_wx_applet_token, agent_product_audit and agent_wx_applet_deploy by SQL.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AbandonedUserControllerTest;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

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

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXAppletControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The content type is set on the caller's headers, so a session reused across calls keeps it;
     * json may be null for calls with no body.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    private String secret(Object merchantId) {
        // queryForObject throws when the merchant has no product 9 row.
        return jdbc.queryForObject("select authorizer_secret from agent_wx_applet_token where merchant_id = ? and product_id = 9", String.class, merchantId);
    }

    @Test
    public void setAppSecretStoresAndThenChangesTheSecret() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = AbandonedUserControllerTest.appSession(restTemplate, u);
        // The first call inserts the row and the second updates it, so the count stays 1.
        JSONObject body = post(session, "/wx-applet/orderonline/set-appsecrect", "{\"productId\":9,\"authorizerSecret\":\"s-1\"}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("s-1", secret(u[0]));
        post(session, "/wx-applet/orderonline/set-appsecrect", "{\"productId\":9,\"authorizerSecret\":\"s-2\"}");
        assertEquals("s-2", secret(u[0]));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from agent_wx_applet_token where merchant_id = ?", Integer.class, u[0]));
    }

    @Test
    public void setAppSecretNeedsTheSecret() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Without authorizerSecret the call fails and no row is created.
        JSONObject body = post(AbandonedUserControllerTest.appSession(restTemplate, u), "/wx-applet/orderonline/set-appsecrect", "{\"productId\":9}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_wx_applet_token where merchant_id = ?", Integer.class, u[0]));
    }

    @Test
    public void queryAppSecretGivesTheMerchantsSecret() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // The row is inserted directly; product 9 returns its secret, and product 8, which has no
        // row, gives success false.
        jdbc.update("insert into agent_wx_applet_token (merchant_id, product_id, authorizer_secret, status) values (?, 9, 'sec-9', 1)", u[0]);
        HttpHeaders session = AbandonedUserControllerTest.appSession(restTemplate, u);
        assertEquals("sec-9", post(session, "/wx-applet/orderonline/query-appsecrect?appletProductId=9", null).get("data"));
        assertEquals(Boolean.FALSE, post(session, "/wx-applet/orderonline/query-appsecrect?appletProductId=8", null).get("success"));
    }

    /** With the back office's login. */
    @Test
    public void queryProgressAppliesForTheProductAndFollowsTheDeployment() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        // The first call creates an audit row with status 1 and returns 1.
        JSONObject body = post(session, "/wx-applet/query-progress/9", null);
        assertEquals(body.toString(), 1, body.getIntValue("data"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_product_audit where merchant_id = ? and product_id = 9", Integer.class, u[0]));
        jdbc.update("insert into agent_wx_applet_deploy (merchant_id, product_id, status) values (?, 9, 0)", u[0]);
        // A deploy row with status 0 moves the answer to 2, and a further row with status 1 moves
        // it to 3, while the audit row count stays 1.
        assertEquals(2, post(session, "/wx-applet/query-progress/9", null).getIntValue("data"));
        jdbc.update("insert into agent_wx_applet_deploy (merchant_id, product_id, status) values (?, 9, 1)", u[0]);
        assertEquals(3, post(session, "/wx-applet/query-progress/9", null).getIntValue("data"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from agent_product_audit where merchant_id = ?", Integer.class, u[0]));
    }

    @Test
    public void queryProgressNeedsALogin() {
        // Without a login the answer carries err_code 000006.
        String body = restTemplate.postForObject("/wx-applet/query-progress/9", null, String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
