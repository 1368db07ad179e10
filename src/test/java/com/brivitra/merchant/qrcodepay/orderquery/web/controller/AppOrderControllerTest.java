package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.alipay.AlipayGatewayController;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The merchant's orders in the app: list, subtotal, detail, note, refund, refresh and the latest orders (/order/app/*), behind the
 * functions granted; Alipay's gateway is its stand-in, at the test's port.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppOrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    @LocalServerPort
    private int port;

    /**
     * Recreated before each test; element 0 is used as the merchant_id of inserted orders, element
     * 1 is the user given tokens and grants, element 2 is the login name for the back office.
     */
    private Object[] user;
    private HttpHeaders app;
    private String gatewayUrl;

    @Before
    public void appUser() {
        user = AppPayControllerTest.payingMerchant(jdbc);
        // Seven function codes are granted here; userWithoutTheFunctionIsRefused replaces the
        // token with one holding only 20204.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "20201", "20202", "20203", "20204", "20205", "20206", "20215");
        gatewayUrl = AppPayControllerTest.alipayGatewayAt(port);
    }

    @After
    public void alipayGatewayBack() {
        // setField with a Class target sets a static field, so the value stays in place for later
        // tests in the same application context.
        ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", gatewayUrl);
    }

    /**
     * Inserts one paid-or-unpaid order for the given merchant and returns its generated id. amount
     * fills amount, real_pay_amount and paid_in_amount alike, and time is an SQL expression pasted
     * into the statement, so callers pass either a quoted literal or something like now().
     */
    private long order(Object merchantId, String amount, int status, String refund, String time) {
        // The AO prefix plus nanoTime gives each row its own order number, which the following
        // select uses to find the new id.
        String number = "AO" + System.nanoTime();
        jdbc.update("insert into agent_order_pay (merchant_id, amount, real_pay_amount, paid_in_amount, discount, refund_amount, pay_entry, pay_type, pay_terminal, qrcode_id,"
                + " status, order_number, create_time, pay_time) values (?, ?, ?, ?, 0, ?, 0, 1, 2, 0, ?, ?, " + time + ", " + time + ")",
                merchantId, amount, amount, amount, refund, status, number);
        return jdbc.queryForObject("select id from agent_order_pay where order_number = ?", Long.class, number);
    }

    /**
     * Asserts success and returns only data, so tests that expect a refusal call
     * AppPayControllerTest.call directly to read err_msg or err_code.
     */
    private JSONObject call(String url, Object... vars) {
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, url, vars);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONObject("data");
    }

    @Test
    public void orderSearchPagesTheMerchantsOrders() {
        // Two orders fall in March and one in May; the search window below covers March only, so
        // totalCount must be 2.
        long first = order(user[0], "1.00", 1, "0", "'2026-03-01 10:00:00'");
        long second = order(user[0], "2.00", 0, "0", "'2026-03-02 10:00:00'");
        order(user[0], "3.00", 1, "0", "'2026-05-02 10:00:00'");
        JSONObject data = call("/order/app/order-search?startTime=2026-03-01 00:00&endTime=2026-03-31 23:59");
        assertEquals(2, data.getJSONObject("page").getIntValue("totalCount"));
        JSONArray orders = data.getJSONArray("orderSearchDto");
        assertEquals(2, orders.size());
        // The sum of the two ids is compared so the check does not depend on which of them is
        // listed first.
        assertEquals(first + second, orders.getJSONObject(0).getLongValue("id") + orders.getJSONObject(1).getLongValue("id"));
        // Index 1 is taken as the order of 1 March; the assertions on its number and amount fail
        // if the list comes back in another order.
        JSONObject older = orders.getJSONObject(1);
        assertEquals(older.toJSONString(), jdbc.queryForObject("select order_number from agent_order_pay where id = ?", String.class, first), older.getString("orderNumber"));
        assertEquals(1.0, older.getDoubleValue("orderAmount"), 0.001);
        assertEquals(1, older.getIntValue("status"));
        assertEquals(0, older.getIntValue("type"));
        assertEquals("2026-03-01 10:00:00", older.getString("payTime"));
        // The expected orderException text is asserted for this paid, unrefunded order with status
        // 1.
        assertEquals("未支付", older.getString("orderException"));
    }

    @Test
    public void subTotalSumsThePaidOrdersOfThePeriod() {
        // Worked total: the two status-1 orders give 10.00 + 5.00 = 15.00, while the 50.00 order
        // with status 0 is left out; the refund sum is the 4.00 on the first order.
        order(user[0], "10.00", 1, "4.00", "'2026-03-01 10:00:00'");
        order(user[0], "5.00", 1, "0", "'2026-03-02 10:00:00'");
        order(user[0], "50.00", 0, "0", "'2026-03-02 11:00:00'");
        JSONObject data = call("/order/app/sub-total?startTime=2026-03-01 00:00&endTime=2026-03-31 23:59").getJSONObject("orderSubTotalDto");
        assertEquals(15.0, data.getDoubleValue("totalAmount"), 0.001);
        assertEquals(4.0, data.getDoubleValue("refundAmount"), 0.001);
    }

    @Test
    public void subTotalRefusesAnEndBeforeTheStart() {
        // The end lies a day before the start; the expected err_msg is the server's text for that
        // case, read without requiring success.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/order/app/sub-total?startTime=2026-03-02 00:00&endTime=2026-03-01 00:00");
        assertEquals("结束时间不能小于开始时间", resp.getString("err_msg"));
    }

    @Test
    public void infoGivesTheOrderAndWhatIsLeftToRefund() {
        // Worked value: an order of 20.00 with 6.00 already refunded leaves 20.00 − 6.00 = 14.00
        // refundable; status 5 is the one orderRefund tests expect after a partial refund.
        long id = order(user[0], "20.00", 5, "6.00", "'2026-03-01 10:00:00'");
        JSONObject info = call("/order/app/info?orderId={id}", id).getJSONObject("orderInfoDto");
        assertEquals(20.0, info.getDoubleValue("orderAmount"), 0.001);
        assertEquals(14.0, info.getDoubleValue("refundableAmount"), 0.001);
        assertEquals("2026-03-01 10:00:00", info.getString("payTime"));
    }

    @Test
    public void infoNeedsAnOrder() {
        // No orderId and no order number is sent, and the test expects the matching validation
        // message.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/order/app/info");
        assertEquals("订单号或者订单ID不能为空", resp.getString("err_msg"));
    }

    @Test
    public void editNoteWritesTheNote() {
        long id = order(user[0], "1.00", 1, "0", "now()");
        call("/order/app/edit-note?orderId={id}&note=table 7", id);
        // The note is read straight from the table, so this checks the write, not only the
        // response.
        assertEquals("table 7", jdbc.queryForObject("select note from agent_order_pay where id = ?", String.class, id));
    }

    @Test
    public void editNoteOfAnotherMerchantsOrderIsRefused() {
        // The order belongs to a merchant made by newMerchantUser, not to user[0], so the edit
        // must be refused.
        long id = order(UserControllerTest.newMerchantUser(jdbc)[0], "1.00", 1, "0", "now()");
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/order/app/edit-note?orderId={id}&note=mine", id);
        assertEquals("无权修改", resp.getString("err_msg"));
        // The note column must stay null, showing the refusal happened before any write.
        assertEquals(null, jdbc.queryForObject("select note from agent_order_pay where id = ?", String.class, id));
    }

    /** A WeChat order of 2.50 that the user took at the back office's till; returns its id. */
    private long paidWeChatOrder() {
        // The merchant is signed to WeChat and bound to the wxPayTransactionFactory channel before
        // the till payment below is taken.
        AppPayControllerTest.signWx(jdbc, user[0]);
        AppPayControllerTest.channel(jdbc, user[0], "wxPayTransactionFactory", 0, 0);
        jdbc.update("insert into in_wx_public_user_info (merchant_id, qrcode_url) values (?, '')", user[0]);
        // Grants 2101 to the user for the back office session that makes the payment.
        UserControllerTest.grant(jdbc, user[1], "2101");
        // payType=0 with channel=1 selects the WeChat path here, matching the channel set above;
        // the authCode is a fixed value in the request.
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) user[2]),
                "/pay/wx-pay?totalFee=2.50&authCode=134567890123456789&payType=0&channel=1&body=tea");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The id is read from data of the raw map, as a Number, since the map's value type is not
        // fixed.
        return ((Number) ((Map<?, ?>) body.get("data")).get("id")).longValue();
    }

    @Test
    public void orderRefundGivesPartOfThePaymentBack() {
        long id = paidWeChatOrder();
        // Refunds 1.00 of the 2.50 payment; the status is then expected to be 5, as for the
        // partial refund seeded in infoGivesTheOrderAndWhatIsLeftToRefund.
        call("/order/app/order-refund?orderId={id}&refundFee=1.00&password=pw-123", id);
        assertEquals("1.00", jdbc.queryForObject("select refund_amount from agent_order_pay where id = ?", String.class, id));
        assertEquals(5, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    /** An Alipay order of 3.20 that the user took at the back office's till, from an authorised Alipay merchant; returns its id. */
    private long paidAlipayOrder() throws Exception {
        // Same setup as paidWeChatOrder, but signed to Alipay, bound to aliPayTransactionFactory
        // and paid with payType=1.
        AppPayControllerTest.signAli(jdbc, (Long) user[0]);
        AppPayControllerTest.channel(jdbc, user[0], "aliPayTransactionFactory", 1, 0);
        jdbc.update("insert into in_wx_public_user_info (merchant_id, qrcode_url) values (?, '')", user[0]);
        UserControllerTest.grant(jdbc, user[1], "2101");
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) user[2]),
                "/pay/wx-pay?totalFee=3.20&authCode=281234567890123456&payType=1&channel=1&body=tea");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        return ((Number) ((Map<?, ?>) body.get("data")).get("id")).longValue();
    }

    @Test
    public void orderRefundGivesPartOfAnAlipayPaymentBack() throws Exception {
        long id = paidAlipayOrder();
        call("/order/app/order-refund?orderId={id}&refundFee=1.20&password=pw-123", id);
        // Amount and status are read together as one string: 1.20 refunded leaves status 5.
        assertEquals("1.20/5", jdbc.queryForObject("select concat(refund_amount, '/', status) from agent_order_pay where id = ?", String.class, id));
        // The refund is also expected as a row in auto_order_refund keyed by the order's id.
        assertEquals("1.20", jdbc.queryForObject("select refund_amount from auto_order_refund where order_id = ?", String.class, id));
    }

    /** The app's refresh asks Alipay for the order's state: an order the program lost track of is paid again. */
    @Test
    public void orderRefreshReadsTheAlipayOrderAtAlipay() throws Exception {
        long id = paidAlipayOrder();
        // The stored status is forced back to 0 so that only the refresh can restore it to 1.
        jdbc.update("update agent_order_pay set status = 0 where id = ?", id);
        assertEquals(1, call("/order/app/order-refresh?orderId={id}", id).getIntValue("status"));
        // The refresh must both return status 1 and write it to the table.
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void orderRefundNeedsTheUsersPassword() {
        long id = paidWeChatOrder();
        // With the wrong password the expected err_msg comes back, and the status stays 1, so no
        // refund was recorded.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/order/app/order-refund?orderId={id}&refundFee=1.00&password=wrong", id);
        assertEquals("退款密码错误!", resp.getString("err_msg"));
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void latestOrdersListsTodaysOrders() {
        long today = order(user[0], "1.00", 1, "0", "now()");
        // This order is three days old, so only the order created with now() should be listed.
        order(user[0], "2.00", 1, "0", "now() - interval 3 day");
        // latest-orders is called by POST with a JSON body, so the shared headers get a JSON
        // content type; @Before builds new headers for the next test.
        app.setContentType(MediaType.APPLICATION_JSON);
        JSONObject resp = JSONObject.parseObject(restTemplate.postForObject("/order/app/latest-orders", new HttpEntity<>("{}", app), String.class));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray orders = resp.getJSONObject("data").getJSONArray("latestOrdersList");
        assertEquals(1, orders.size());
        assertEquals(today, orders.getJSONObject(0).getLongValue("id"));
        assertEquals(1.0, orders.getJSONObject(0).getDoubleValue("orderAmount"), 0.001);
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        // Reassigning app leaves this test with a token that has only 20204, which is not enough
        // for order-search.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "20204");
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/order/app/order-search");
        assertEquals("000002", resp.getString("err_code").trim());
    }
}
