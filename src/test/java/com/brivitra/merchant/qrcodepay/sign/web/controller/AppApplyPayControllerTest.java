/*
 * Runs the application on a random port and calls /apply-pay/app/trade-notice as an app user
 * logged in through Redis, seeding pay channels and the merchant's link rows with JDBC. One test
 * checks that a linked channel carries the merchant's signed state, while an unlinked one is still
 * listed without it. The other test sends no login headers and expects the error code.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The app lists the pay channels with the merchant's application state on each: /apply-pay/app/trade-notice. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppApplyPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * Inserts a channel and reads its id back by name. Callers append the user's unique value so
     * the name matches a single row, which queryForObject needs: it throws when more or fewer than
     * one row comes back.
     */
    private long channel(String name) {
        jdbc.update("insert into agent_pay_channel (name, clazz) values (?, 'none')", name);
        return jdbc.queryForObject("select id from agent_pay_channel where name = ?", Long.class, name);
    }

    /**
     * Searches the returned array linearly. Throwing AssertionError turns a missing channel into a
     * test failure that prints the whole list.
     */
    private JSONObject find(JSONArray channels, long id) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.getJSONObject(i).getLongValue("payChannelId") == id) {
                return channels.getJSONObject(i);
            }
        }
        throw new AssertionError("channel " + id + " not listed: " + channels);
    }

    @Test
    public void tradeNoticeListsEveryChannelWithTheMerchantsState() {
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        long signed = channel("signed" + user[2]);
        long other = channel("other" + user[2]);
        // Only the "signed" channel gets a merchant link row, with is_signed 1; "other" has none.
        jdbc.update("insert into agent_pay_merchant_channel (is_signed, merchant_id, pay_channel_id) values (1, ?, ?)", user[0], signed);
        // appLogin builds the app session from the value at index 1 of the new user.
        JSONObject resp = AppPayControllerTest.call(restTemplate, AppPayControllerTest.appLogin(redis, user[1]), "/apply-pay/app/trade-notice");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray channels = resp.getJSONArray("data");
        assertEquals(1, find(channels, signed).getIntValue("isSigned"));
        assertEquals("signed" + user[2], find(channels, signed).getString("name"));
        // A channel without a link row is still listed, but its isSigned key is absent or null.
        assertNull(find(channels, other).get("isSigned"));
    }

    @Test
    public void loginIsNeeded() {
        JSONObject resp = AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/apply-pay/app/trade-notice");
        assertEquals("000006", resp.getString("err_code"));
    }
}
