/*
 * Integration tests of the app's takings per hour, day and month under /statistics/app. Before
 * each test a fresh merchant is made and logged into the app, and four orders with fixed pay times
 * are inserted straight into the database. The tests compare each period's totals with sums of
 * those orders: the unpaid one must be left out and an empty hour still listed. Two further tests
 * check that a clerk endpoint refuses a user who is not a store user and that a call without login
 * is refused.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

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

/** The app's takings of a merchant per hour, day, week and month: /statistics/app/*statistical-pay-order-by-*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class StatisticsControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private Object[] user;
    private HttpHeaders app;

    /**
     * Inserts an order without a store for the merchant in user[0], numbered "ST" plus
     * System.nanoTime(). user must therefore be set before any call.
     */
    private void order(String amount, int status, String payTime) {
        jdbc.update("insert into agent_order_pay (merchant_id, amount, real_pay_amount, status, order_number, create_time, pay_time) values (?, ?, ?, ?, ?, now(), ?)",
                user[0], amount, amount, status, "ST" + System.nanoTime(), payTime);
    }

    /** Paid: 10.00 and 5.00 on 2026-02-03 at 9 o'clock, 20.00 on 2026-02-04; unpaid: 99.00 on 2026-02-03. */
    @Before
    public void merchantWithOrders() {
        // user[0] is the merchant of the seeded orders, and user[1] the user the app session
        // belongs to.
        user = UserControllerTest.newMerchantUser(jdbc);
        app = AppPayControllerTest.appLogin(redis, user[1]);
        order("10.00", 1, "2026-02-03 09:10:00");
        order("5.00", 1, "2026-02-03 09:50:00");
        order("20.00", 1, "2026-02-04 18:00:00");
        // The unpaid 99.00 falls in the same hour as the two paid orders, so the hour-9 total
        // shows whether unpaid orders are excluded.
        order("99.00", 0, "2026-02-03 09:30:00");
    }

    /**
     * Asserts success with the full response as message and returns only the data array.
     */
    private JSONArray call(String url) {
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, url);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONArray("data");
    }

    @Test
    public void byHourGivesEveryHourOfTheDay() {
        JSONArray hours = call("/statistics/app/statistical-pay-order-by-hour?day=2026-02-03");
        // 24 entries, one per hour, with the index equal to the hour. Hour 9 holds 10.00 + 5.00 =
        // 15.0 over 2 orders.
        assertEquals(24, hours.size());
        assertEquals(9, hours.getJSONObject(9).getIntValue("hour"));
        assertEquals(15.0, hours.getJSONObject(9).getDoubleValue("totalIncome"), 0.001);
        assertEquals(2, hours.getJSONObject(9).getIntValue("incomeOrders"));
        // Hour 18 is empty on 2026-02-03 because the 18:00 order was paid on 2026-02-04.
        assertEquals(0.0, hours.getJSONObject(18).getDoubleValue("totalIncome"), 0.001);
    }

    @Test
    public void byDaySumsEachDayOfTheRange() {
        JSONArray days = call("/statistics/app/statistical-pay-order-by-day?startDay=2026-02-03&endDay=2026-02-04");
        // One entry per day of the inclusive range: 15.0 for the first day and 20.0 for the
        // second.
        assertEquals(2, days.size());
        assertEquals("2026-02-03", days.getJSONObject(0).getString("day"));
        assertEquals(15.0, days.getJSONObject(0).getDoubleValue("totalIncome"), 0.001);
        assertEquals(20.0, days.getJSONObject(1).getDoubleValue("totalIncome"), 0.001);
    }

    @Test
    public void byMonthSumsTheMonth() {
        JSONArray months = call("/statistics/app/statistical-pay-order-by-month?startDay=2026-02-01&endDay=2026-02-28");
        assertEquals(1, months.size());
        // 10.00 + 5.00 + 20.00 = 35.0 over 3 orders; the unpaid 99.00 would make it 134.0 and 4.
        assertEquals(35.0, months.getJSONObject(0).getDoubleValue("totalIncome"), 0.001);
        assertEquals(3, months.getJSONObject(0).getIntValue("totalOrders"));
    }

    @Test
    public void clerkStatisticsNeedAStoreUser() {
        // The merchant's app session belongs to a user who is not a store user, so the clerk
        // endpoint answers with success false.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/statistics/app/clerk-statistical-pay-order-by-hour?day=2026-02-03");
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
    }

    @Test
    public void loginIsNeeded() {
        // "000006" is the error code returned when the app login is missing.
        JSONObject resp = AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/statistics/app/statistical-pay-order-by-hour?day=2026-02-03");
        assertEquals("000006", resp.getString("err_code"));
    }
}
