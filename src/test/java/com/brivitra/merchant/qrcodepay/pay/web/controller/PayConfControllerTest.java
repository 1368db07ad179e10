/*
 * Tests the app endpoints under /app/payconf against a running application. The @Before method
 * gives each test a fresh merchant user and app login headers. Calls go through
 * AppPayControllerTest.call, and the JSON answers are checked against rows that the test writes or
 * reads in in_pay_channel, in_pay_merchant_channel and mobile_pay_entry.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The app's view of the pay channels a merchant has signed and of the pay entries offered: /app/payconf/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayConfControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * Index 0 is the merchant id that the channel signing uses; index 1 is the user id that the
     * app login is made for.
     */
    private Object[] user;
    /**
     * Headers of the app login, sent with each call; JUnit builds a new instance for each test, so
     * they belong to one test's user only.
     */
    private HttpHeaders app;

    @Before
    public void appUser() {
        user = UserControllerTest.newMerchantUser(jdbc);
        app = AppPayControllerTest.appLogin(redis, user[1]);
    }

    @Test
    public void openTellsWhetherTheMerchantSignedTheChannel() {
        // The channel id is derived from the clock, so repeated runs rarely meet a channel row
        // left by an earlier run.
        long channel = 100_000 + System.nanoTime() % 1_000_000_000L;
        jdbc.update("insert into in_pay_channel (id, name) values (?, 'test channel')", channel);
        // Signs the new merchant to the new channel with is_signed 1, which the endpoint is
        // expected to give back as isSigned.
        jdbc.update("insert into in_pay_merchant_channel (is_signed, merchant_id, pay_channel_id) values (1, ?, ?)", user[0], channel);
        // The query parameter is named payChanne, as the endpoint reads it; the channel id fills
        // the {c} placeholder.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/app/payconf/open?payChanne={c}", channel);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("test channel", resp.getJSONObject("data").getString("name"));
        assertEquals(1, resp.getJSONObject("data").getIntValue("isSigned"));
    }

    @Test
    public void openNeedsAKnownChannel() {
        // An id that matches no channel row, so the endpoint answers with its channel error
        // message instead of data.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/app/payconf/open?payChanne=-5");
        assertEquals("支付渠道有误", resp.getString("err_msg"));
    }

    @Test
    public void payEntryListsTheEnabledEntries() {
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/app/payconf/pay-entry");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray entries = resp.getJSONArray("data");
        // The entry count and the first entry's name are checked against the table, with the
        // entries expected in order of value.
        assertEquals(jdbc.queryForObject("select count(*) from mobile_pay_entry where enable = 1", Integer.class).intValue(), entries.size());
        assertEquals(jdbc.queryForObject("select name from mobile_pay_entry where enable = 1 order by value limit 1", String.class),
                entries.getJSONObject(0).getString("name"));
    }

    @Test
    public void loginIsNeeded() {
        // Empty headers carry no app token, so the call is refused with err_code 000006.
        JSONObject resp = AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/app/payconf/pay-entry");
        assertEquals("000006", resp.getString("err_code"));
    }
}
