/*
 * Checks the app settings answer for a fresh login. The test writes an mbr_config row for the
 * login's merchant (slot 0 of the appLogin array) with stored_func 1 and h5_ctob 0, then fetches
 * the settings through AppWithStoreUserControllerTest.call. It checks the stored-card flag, the
 * invoice flag and that both status lists are filled. A call without login is expected to get
 * err_code 000006.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's settings (receipt options, order states, member functions): /app/config/ticketing/info. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ConfigControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void settingsShowTheMerchantsStoredCardFunction() {
        Object[] app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
        // The row is written before the call, so the answer can show this merchant's stored_func
        // of 1 as canUseStoredCard.
        jdbc.update("insert into mbr_config (merchant_id, stored_func, h5_ctob) values (?, 1, 0)", app[0]);
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, "/app/config/ticketing/info");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONObject data = resp.getJSONObject("data");
        assertEquals(1, data.getIntValue("canUseStoredCard"));
        assertEquals(0, data.getIntValue("invoice"));
        // At least six pay states are expected; if fewer arrive, the array is printed as the
        // failure message.
        assertTrue(data.getJSONArray("configPayStatus").toJSONString(), data.getJSONArray("configPayStatus").size() >= 6);
        assertTrue(data.getJSONArray("mbrOrderStatuses").size() > 0);
    }

    @Test
    public void loginIsNeeded() {
        String body = restTemplate.getForObject("/app/config/ticketing/info", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
