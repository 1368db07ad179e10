/*
 * Spring Boot integration tests that start the application on a random port and seed a fresh
 * merchant with four orders straight into the database before each test. The merchant's user is
 * then logged into the app, and the consumer analysis endpoints are called through the shared call
 * helper. Each test checks one figure derived from the seeded orders: the average of paid orders
 * overall and for one store, the split of returning and new payers, and the half-hour histogram of
 * pay times. The last test checks that a request without the app login headers is refused.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The app's analysis of a merchant's payers over its paid orders: /consumer/analysis/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ConsumerAnalysisControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private Object[] user;
    private HttpHeaders app;

    /**
     * Inserts one order for the merchant in user[0] and links it to a payer openid in a second
     * table, so user must be set before any call. The order number is "CA" plus System.nanoTime(),
     * which keeps the orders of one run apart.
     */
    private void order(String amount, int status, long storeId, String openid, String payTime) {
        String number = "CA" + System.nanoTime();
        jdbc.update("insert into agent_order_pay (merchant_id, store_id, amount, real_pay_amount, status, order_number, create_time, pay_time)"
                + " values (?, ?, ?, ?, ?, ?, now(), ?)", user[0], storeId, amount, amount, status, number, payTime);
        // The insert-select finds the id of the row just written by its order number, so it
        // depends on that number matching a single order.
        jdbc.update("insert into agent_order_wx_pay (order_id, openid) select id, ? from agent_order_pay where order_number = ?", openid, number);
    }

    /** Payer A paid twice (10.00 at 10:15 and 5.00 at 10:40), payer B once (3.00 at 14:05, store 7); one order of B is unpaid. */
    @Before
    public void merchantWithOrders() {
        // user[0] is used as the merchant id of every seeded order, and user[1] is the user the
        // app session belongs to.
        user = UserControllerTest.newMerchantUser(jdbc);
        app = AppPayControllerTest.appLogin(redis, user[1]);
        // The three paid orders carry the pay times that the consume-time test buckets: 10:15,
        // 10:40 and 14:05.
        order("10.00", 1, 0, "payerA", "2026-01-05 10:15:00");
        order("5.00", 1, 0, "payerA", "2026-01-06 10:40:00");
        order("3.00", 1, 7, "payerB", "2026-01-06 14:05:00");
        // Status 0 with no pay time: the expected figures below only hold if the service leaves
        // this 90.00 order out.
        order("90.00", 0, 7, "payerB", null);
    }

    /**
     * Fails with the full response text unless success is true, so the tests below only read data
     * from successful calls.
     */
    private JSONObject call(String url) {
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, url);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    @Test
    public void unitPriceIsThePaidOrdersAverage() {
        // (10.00 + 5.00 + 3.00) / 3 = 6.0. Counting the unpaid 90.00 would give 108.00 / 4 = 27.0
        // instead.
        assertEquals(6.0, call("/consumer/analysis/unit-price").getDoubleValue("data"), 0.001);
    }

    @Test
    public void unitPriceOfAStoreCountsOnlyItsOrders() {
        // Store 7 has the paid 3.00 order and the unpaid 90.00 one, so an average of 3.0 shows the
        // filter on both store and paid status.
        assertEquals(3.0, call("/consumer/analysis/unit-price?storeId=7").getDoubleValue("data"), 0.001);
    }

    @Test
    public void newOldConsumerRatioCountsReturningPayers() {
        // payerA has two paid orders and counts as old, while payerB has one paid order and counts
        // as new; B's unpaid order does not make him returning.
        JSONObject data = call("/consumer/analysis/new-old-consumer-ratio").getJSONObject("data");
        assertEquals(1, data.getIntValue("oldConsumer"));
        assertEquals(1, data.getIntValue("newConsumer"));
    }

    @Test
    public void consumeTimeCountsOrdersPerHalfHour() {
        JSONObject data = call("/consumer/analysis/consume-time").getJSONObject("data");
        // 48 keys, 24 hours times two halves, all present even when empty. 10:15 lands in "10.0",
        // 10:40 in "10.5" and 14:05 in "14.0", while "12.0" is 0.
        assertEquals(48, data.size());
        assertEquals(1, data.getIntValue("10.0"));
        assertEquals(1, data.getIntValue("10.5"));
        assertEquals(1, data.getIntValue("14.0"));
        assertEquals(0, data.getIntValue("12.0"));
    }

    @Test
    public void loginIsNeeded() {
        // Fresh headers carry no app login, so the call goes through without the success check of
        // call.
        JSONObject resp = AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/consumer/analysis/unit-price");
        // "000006" is the error code this application returns for a missing login.
        assertEquals("000006", resp.getString("err_code"));
    }
}
