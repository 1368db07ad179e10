/*
 * Drives the app-side Alipay application endpoints (apply, info, use-qrcode and password-check)
 * with an app token. Before each test a new merchant user is made and given a token that grants
 * four codes. Results are checked in the JSON reply fields success, data and err_code and in the
 * in_ali_pay_merchant and in_pay_merchant_channel rows.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** A merchant applies in the app for Alipay through an ISV and follows its application: /app/alipay-apply/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Index 0 is the merchant id, and index 1 is the user the token is issued for.
     */
    private Object[] user;
    private HttpHeaders app;

    @Before
    public void appUser() {
        user = UserControllerTest.newMerchantUser(jdbc);
        // Grants codes 1410 to 1413 to the user; userWithoutTheFunctionIsRefused swaps this for a
        // token that holds only 1413.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "1410", "1411", "1412", "1413");
    }

    /**
     * Reads the app field on each call, so after app is reassigned, later calls use the new token.
     */
    private JSONObject call(String url, Object... vars) {
        return AppPayControllerTest.call(restTemplate, app, url, vars);
    }

    @Test
    public void applyOpensTheApplicationAndTheChannel() {
        // isvId 77 must be stored as ali_isv_id, and status 1 must appear both in the reply and in
        // the row.
        JSONObject resp = call("/app/alipay-apply/apply?isvId=77");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(1, resp.getJSONObject("data").getIntValue("status"));
        Map<String, Object> apply = jdbc.queryForMap("select * from in_ali_pay_merchant where merchant_id = ?", user[0]);
        assertEquals(1, ((Number) apply.get("status")).intValue());
        assertEquals(77L, ((Number) apply.get("ali_isv_id")).longValue());
        // Apply must also create exactly one channel row with pay_channel_id 4.
        assertEquals(1, jdbc.queryForObject("select count(*) from in_pay_merchant_channel where merchant_id = ? and pay_channel_id = 4", Integer.class, user[0]).intValue());
        assertEquals(1, call("/app/alipay-apply/info").getJSONObject("data").getIntValue("status"));
    }

    @Test
    public void infoOfAMerchantWithoutApplicationIsNotSigned() {
        // A merchant with no application row must report status 0.
        JSONObject resp = call("/app/alipay-apply/info");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(0, resp.getJSONObject("data").getIntValue("status"));
    }

    @Test
    public void useQrcodeGivesTheIsvsAuthorisationUrl() {
        String appid = "isv" + System.nanoTime();
        jdbc.update("insert into in_ali_isv (appid, name, effect_time) values (?, 'isv', now())", appid);
        // The generated ISV id is read back by its unique appid.
        Long isvId = jdbc.queryForObject("select id from in_ali_isv where appid = ?", Long.class, appid);
        // Seeds an application at status 3 for that ISV, so use-qrcode has an application to build
        // the link from.
        jdbc.update("insert into in_ali_pay_merchant (merchant_id, ali_isv_id, status, pay_channel_id, create_time) values (?, ?, 3, 4, now())", user[0], isvId);
        JSONObject resp = call("/app/alipay-apply/use-qrcode");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(appid, resp.getJSONObject("data").getString("appid"));
        // The merchant id must be followed directly by "&times=" in the link, so it is the last
        // value before the times parameter.
        assertTrue(resp.toJSONString(), resp.getJSONObject("data").getString("url").contains(user[0] + "&times="));
    }

    @Test
    public void useQrcodeNeedsAnApplication() {
        assertFalse(call("/app/alipay-apply/use-qrcode").getBooleanValue("success"));
    }

    @Test
    public void passwordCheckAcceptsOnlyTheUsersPassword() {
        // pw-123 must be accepted for this user and any other value refused.
        assertTrue(call("/app/alipay-apply/password-check?password=pw-123").getBooleanValue("success"));
        assertFalse(call("/app/alipay-apply/password-check?password=wrong").getBooleanValue("success"));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "1413");
        JSONObject resp = call("/app/alipay-apply/apply?isvId=77");
        // err_code is trimmed before it is compared with 000002, and no application row may be
        // written.
        assertEquals("000002", resp.getString("err_code").trim());
        assertEquals(0, jdbc.queryForObject("select count(*) from in_ali_pay_merchant where merchant_id = ?", Integer.class, user[0]).intValue());
    }
}
