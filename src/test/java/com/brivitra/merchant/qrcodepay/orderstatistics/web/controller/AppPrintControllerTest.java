/*
 * Spring Boot tests of the app print endpoints, run against a merchant user and two paid orders
 * written straight to the database before each test. Each call gets an app token holding one
 * function code through AppWithStoreUserControllerTest.appToken. It then asks for a window from an
 * hour ago to an hour ahead. Two tests check the listed orders and the sums of 10.00 and 5.50. The
 * third expects a refusal when the token carries the other endpoint's code.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Order lists and sums for the app's receipt printer: /print/app/*, behind the token login and the user's functions. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppPrintControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A random id between one and nine billion, so rows from repeated runs rarely collide. JUnit
     * makes a new instance for each test, so each test gets its own merchant.
     */
    private final long merchantId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    /**
     * The user row is inserted with this same number as its explicit id, so one value serves as
     * both.
     */
    private final long userId = merchantId;
    /**
     * One formatter per instance, because SimpleDateFormat keeps internal state while formatting.
     */
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Before
    public void merchantWithTwoOrders() {
        jdbc.update("INSERT INTO in_merchant_user (id, merchant_id, enable, username, password, create_time) VALUES (?, ?, 1, ?, 'x', NOW())",
                userId, merchantId, "print" + userId);
        for (String amount : new String[] {"10.00", "5.50"}) {
            // Both orders get pay_entry 1, status 1 and a time one minute back, inside the window
            // that get asks for; random order numbers avoid clashes.
            jdbc.update("INSERT INTO agent_order_pay (merchant_id, amount, real_pay_amount, paid_in_amount, pay_entry, status, order_number, create_time, pay_time)"
                    + " VALUES (?, ?, ?, ?, 1, 1, ?, ?, ?)", merchantId, new BigDecimal(amount), new BigDecimal(amount), new BigDecimal(amount),
                    "P" + UUID.randomUUID(), new Timestamp(System.currentTimeMillis() - 60_000), new Timestamp(System.currentTimeMillis() - 60_000));
        }
    }

    private JSONObject get(String path, String function) {
        // A fresh token for each call, holding only the one function code passed in.
        HttpHeaders headers = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, userId, function);
        // The range spans one hour either side of now, in the yyyy-MM-dd HH:mm:ss form of the
        // formatter.
        String range = "?startTime=" + time.format(new Date(System.currentTimeMillis() - 3_600_000))
                + "&endTime=" + time.format(new Date(System.currentTimeMillis() + 3_600_000));
        return JSONObject.parseObject(restTemplate.exchange(path + range, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    public void searchListsTheMerchantsOrders() {
        JSONObject resp = get("/print/app/search", "21101");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray orders = resp.getJSONObject("data").getJSONArray("printSearchDto");
        assertEquals(2, orders.size());
        assertEquals(2, resp.getJSONObject("data").getJSONObject("page").getIntValue("totalCount"));
        // The rows may come back in either order, so the sum 10.00 + 5.50 = 15.50 is checked
        // rather than each amount.
        assertEquals(0, new BigDecimal("15.50").compareTo(
                orders.getJSONObject(0).getBigDecimal("orderAmount").add(orders.getJSONObject(1).getBigDecimal("orderAmount"))));
    }

    @Test
    public void statisticsSumsTheMerchantsOrders() {
        JSONObject resp = get("/print/app/statistics", "21102");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // Both orders have pay_entry 1, and the test expects the full 15.50 under aliAmount as
        // well as in the total.
        assertEquals(0, new BigDecimal("15.50").compareTo(resp.getJSONObject("data").getBigDecimal("aliAmount")));
        assertEquals(0, new BigDecimal("15.50").compareTo(resp.getJSONObject("data").getBigDecimal("amount")));
    }

    @Test
    public void userWithoutThePrintFunctionIsRefused() {
        // The token holds 21102 but search is asked for, so the call must be refused; the trimmed
        // err_code and the message are both checked.
        JSONObject resp = get("/print/app/search", "21102");
        assertEquals("000002", resp.getString("err_code").trim());
        assertEquals("无权限使用该功能", resp.getString("err_msg"));
    }
}
