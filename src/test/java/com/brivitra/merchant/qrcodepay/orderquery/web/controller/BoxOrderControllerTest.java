/*
 * Tests the cash box's order endpoints under an app token for a new merchant user. Orders are
 * inserted directly into agent_order_pay through order(), which returns their order numbers. Every
 * request goes as a JSON POST through post() using the shared headers. The tests compare lists,
 * page counts and the refundable amount with the inserted rows, and check that a 45-day search, a
 * fully refunded order and a token with too few functions are each refused.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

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

/** The cash box's order lists and its refund lookup in the app: /box/order/*, behind the functions granted. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class BoxOrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] user;
    private HttpHeaders app;

    @Before
    public void appUser() {
        user = UserControllerTest.newMerchantUser(jdbc);
        // Three function codes are granted; userWithoutTheFunctionIsRefused keeps only 30301 to
        // show the others are needed.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "30301", "21301", "21313");
        // The content type is set once here because every request in this class posts a JSON body
        // with these headers.
        app.setContentType(MediaType.APPLICATION_JSON);
    }

    /**
     * Inserts an order for user[0] and returns its BX-prefixed, nanoTime-based number; time is
     * pasted into the SQL as an expression, so callers pass now() arithmetic or a quoted literal.
     */
    private String order(String amount, int status, String refund, String time) {
        String number = "BX" + System.nanoTime();
        jdbc.update("insert into agent_order_pay (merchant_id, amount, real_pay_amount, refund_amount, pay_entry, status, order_number, create_time, pay_time)"
                + " values (?, ?, ?, ?, 0, ?, ?, " + time + ", " + time + ")", user[0], amount, amount, refund, status, number);
        return number;
    }

    private JSONObject post(String url, String body) {
        // Parses the raw response with fastjson rather than asserting success, so refusal tests
        // can read err_msg, err_code or success themselves.
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(body, app), String.class));
    }

    @Test
    public void todayOrderListsTheDaysPaidOrders() {
        // Of three orders only this one is both paid (status 1) and from today; the second is two
        // days old and the third has status 0, so exactly one entry is expected.
        String paid = order("8.00", 1, "0", "now() - interval 1 second");
        order("6.00", 1, "0", "now() - interval 2 day");
        order("9.00", 0, "0", "now() - interval 1 second");
        JSONObject resp = post("/box/order/today-order-merchant", "{\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray orders = resp.getJSONObject("data").getJSONArray("todayOrderList");
        assertEquals(1, orders.size());
        assertEquals(paid, orders.getJSONObject(0).getString("orderNumber"));
        // The order was inserted with pay_entry 0, and the test expects this payEntryText for it.
        assertEquals("微信支付", orders.getJSONObject(0).getString("payEntryText"));
    }

    @Test
    public void searchPagesTheOrdersOfThePeriod() {
        // The window of 1 to 5 March holds the first two orders; the one of 20 April lies outside,
        // giving totalCount 2.
        order("1.00", 1, "0", "'2026-03-01 10:00:00'");
        order("2.00", 1, "0", "'2026-03-02 10:00:00'");
        order("3.00", 1, "0", "'2026-04-20 10:00:00'");
        JSONObject resp = post("/box/order/search", "{\"startTime\":\"2026-03-01\",\"endTime\":\"2026-03-05\",\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(2, resp.getJSONObject("data").getJSONObject("page").getIntValue("totalCount"));
        assertEquals(2, resp.getJSONObject("data").getJSONArray("boxOrderSearch").size());
    }

    @Test
    public void searchOfMoreThanThirtyDaysIsRefused() {
        // 1 March to 15 April spans 45 days, more than the thirty the test name allows, so success
        // must be false.
        JSONObject resp = post("/box/order/search", "{\"startTime\":\"2026-03-01\",\"endTime\":\"2026-04-15\",\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertEquals(resp.toJSONString(), Boolean.FALSE, resp.getBoolean("success"));
    }

    @Test
    public void orderInfoGivesTheRefundableAmount() {
        // Worked value: 20.00 paid with 5.00 refunded leaves 20.00 − 5.00 = 15.00 refundable.
        String number = order("20.00", 5, "5.00", "now()");
        JSONObject resp = post("/box/order/order-info-merchant", "{\"orderNumber\":\"" + number + "\"}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(15.0, resp.getJSONObject("data").getDoubleValue("refundableAmount"), 0.001);
    }

    @Test
    public void fullyRefundedOrderCannotBeRefunded() {
        // The whole 20.00 has been refunded and the status is 3, so the lookup must answer with
        // the error text checked below.
        String number = order("20.00", 3, "20.00", "now()");
        JSONObject resp = post("/box/order/order-info-merchant", "{\"orderNumber\":\"" + number + "\"}");
        assertEquals("订单不能退款", resp.getString("err_msg"));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        // The new token grants only 30301, so the search must fail with err_code 000002 after
        // trimming.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "30301");
        JSONObject resp = post("/box/order/search", "{\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertEquals("000002", resp.getString("err_code").trim());
    }
}
