/*
 * Drives the back office's scan-pay endpoints through real HTTP calls to a running application,
 * and checks the results in the pay tables. The cashier and aliCashier helpers build a merchant
 * with a signed channel, grant the user permission codes and log in. A scan pay then creates the
 * order whose id the reverse, refund and refresh calls take. Before each test the Alipay gateway
 * is moved to the test's port, and after it the gateway is written back. AliPayTransactionFactory
 * keeps that gateway in a static field that every test of the run shares.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;

import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The back office's scan pay (/pay/wx-pay) of a WeChat or an Alipay payer's code, and the cashier's reversal (/pay/wx-pay-reverse-self),
 * refund (/pay/wx-pay-refund-self) and refresh (/pay/wx-pay-refresh-self) of his own order; Alipay's gateway is its stand-in, here.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;


    /**
     * The random port the application listens on; the Alipay gateway is pointed at it so that
     * Alipay calls reach this application.
     */
    @LocalServerPort
    private int port;

    private String gatewayUrl;

    /** The Alipay channel's gateway moves to the test's port (the stand-in is served by this program). */
    @Before
    public void alipayGatewayHere() {
        gatewayUrl = AppPayControllerTest.alipayGatewayAt(port);
    }

    @After
    public void alipayGatewayBack() {
        // The field is static, so the class is the target; writing it back keeps the moved gateway
        // from reaching later tests of other classes.
        ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", gatewayUrl);
    }

    /** A cashier of a WeChat sub-merchant, logged in with the pay and reverse permissions; returns {merchantId, userId, username, session}. */
    private Object[] cashier() {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        // Signs the merchant for WeChat and registers wxPayTransactionFactory as its pay channel,
        // so scan pays with payType 0 go through WeChat.
        AppPayControllerTest.signWx(jdbc, u[0]);
        AppPayControllerTest.channel(jdbc, u[0], "wxPayTransactionFactory", 0, 0);
        // The scan pay's answer carries this row's qrcode_url, which scanPayTakesThePayersCode
        // compares with the merchant id.
        jdbc.update("insert into in_wx_public_user_info (merchant_id, qrcode_url) values (?, ?)", u[0], "http://mp/qr/" + u[0]);
        UserControllerTest.grant(jdbc, u[1], "2101");
        UserControllerTest.grant(jdbc, u[1], "2205");
        // Element 3 is the login headers; get casts it back to HttpHeaders, so callers can pass it
        // on without casting.
        return new Object[] {u[0], u[1], u[2], UserControllerTest.login(restTemplate, (String) u[2])};
    }

    /** A cashier of an Alipay merchant, logged in with the pay, refund, refresh and reverse permissions: {merchantId, userId, username, session}. */
    private Object[] aliCashier() throws Exception {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signAli(jdbc, (Long) u[0]);
        AppPayControllerTest.channel(jdbc, u[0], "aliPayTransactionFactory", 1, 0);
        jdbc.update("insert into in_wx_public_user_info (merchant_id, qrcode_url) values (?, ?)", u[0], "http://mp/qr/" + u[0]);
        for (String code : new String[] {"2101", "2203", "2204", "2205"}) {
            UserControllerTest.grant(jdbc, u[1], code);
        }
        return new Object[] {u[0], u[1], u[2], UserControllerTest.login(restTemplate, (String) u[2])};
    }

    /** The cashier scans the Alipay payer's code for 3.20; returns the order's id. */
    private Long aliScanPay(Object session) {
        // Differs from scanPay in payType 1 and the amount; aliScanPayTakesThePayersCode expects
        // pay_entry 1 on the stored order.
        JSONObject resp = get(session, "/pay/wx-pay?totalFee=3.20&authCode=281234567890123456&payType=1&channel=1&body=tea");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONObject("data").getLong("id");
    }

    private JSONObject aliRefund(Object session, Long id, String fee) {
        // The refund also carries a fixed cashier password; fee is a decimal string such as 1.20,
        // which fills {f}.
        return get(session, "/pay/wx-pay-refund-self?id={id}&refundFee={f}&password=pw-123", id, fee);
    }

    private JSONObject get(Object session, String url, Object... vars) {
        // Sends the session headers with a GET, fills the URL's placeholders from vars in order,
        // and parses the body as JSON.
        return JSON.parseObject(restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>((HttpHeaders) session), String.class, vars).getBody());
    }

    private JSONObject scanPay(Object session) {
        // A WeChat payment of 2.50 with payType 0, the case that cashier() sets up.
        return get(session, "/pay/wx-pay?totalFee=2.50&authCode=134567890123456789&payType=0&channel=1&body=tea");
    }

    @Test
    public void scanPayTakesThePayersCode() {
        Object[] c = cashier();
        JSONObject resp = scanPay(c[3]);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("http://mp/qr/" + c[0], resp.getJSONObject("data").getString("qrcodeUrl"));
        Long id = resp.getJSONObject("data").getLong("id");
        // The order must be stored with status 1, this cashier as merchant_user_id and the amount
        // 2.50; queryForObject fails the test if no row matches.
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ? and merchant_user_id = ? and amount = 2.50", Integer.class, id, c[1]).intValue());
    }

    @Test
    public void cashierReversesHisOrder() {
        Object[] c = cashier();
        Long id = scanPay(c[3]).getJSONObject("data").getLong("id");
        // The cashier reverses his own order; its status is expected to move from 1 to 2.
        JSONObject resp = get(c[3], "/pay/wx-pay-reverse-self?id={id}", id);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(2, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void otherCashiersOrdersAreNotReversed() {
        // Each cashier() call makes a new merchant and user, so the session on the next line
        // belongs to a different cashier from the one who paid.
        Long id = scanPay(cashier()[3]).getJSONObject("data").getLong("id");
        JSONObject resp = get(cashier()[3], "/pay/wx-pay-reverse-self?id={id}", id);
        assertEquals(resp.toJSONString(), Boolean.FALSE, resp.getBoolean("success"));
        // The refused reversal must leave the status at 1.
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    /** A second service provider under the same app id (its own merchant number): its merchant's payment goes out with that account. */
    @Test
    public void scanPayUsesTheMerchantsOwnServiceProvider() {
        // A payment by another cashier runs first, through the unchanged provider dictionary.
        scanPay(cashier()[3]);
        Object[] c = cashier();
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        // Copies the default provider's settings so that only the merchant number differs:
        // merchant 57, for example, gets mchId 1957.
        BeanUtils.copyProperties(Dictionary.WXIsv.get(AppPayControllerTest.ISV), isv);
        isv.setMchId("19" + c[0]);
        // The entry is keyed by the negated merchant id, a key that only this merchant uses.
        Dictionary.WXIsv.put(-(Long) c[0], isv);
        // Points the merchant's WeChat record at the new entry, so the next payment must choose
        // its provider by merchant.
        jdbc.update("update agent_wx_pay_merchant set wx_isv_id = ? where merchant_id = ?", -(Long) c[0], c[0]);
        Long id = scanPay(c[3]).getJSONObject("data").getLong("id");
        // The order's WeChat trade row records the merchant number that the payment went out with.
        assertEquals("19" + c[0], jdbc.queryForObject("select mch_id from auto_order_wx_pay where order_id = ?", String.class, id));
    }

    @Test
    public void aliScanPayTakesThePayersCode() throws Exception {
        Object[] c = aliCashier();
        Long id = aliScanPay(c[3]);
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where id = ?", id);
        assertEquals(c[1], ((Number) order.get("merchant_user_id")).longValue());
        // The amount is compared as text, so its scale counts: 3.20 passes and 3.2 would not.
        assertEquals("3.20", order.get("amount").toString());
        assertEquals(1, ((Number) order.get("status")).intValue());
        assertEquals(1, ((Number) order.get("pay_entry")).intValue());
        Map<String, Object> trade = jdbc.queryForMap("select * from auto_order_ali_pay where order_id = ?", id);
        assertEquals("3.20", trade.get("total_amount").toString());
        // The trade number at Alipay is expected to be 26 digits.
        assertTrue(trade.toString(), trade.get("trade_no").toString().matches("\\d{26}"));
    }

    /** A merchant that has not authorised the ISV at Alipay takes no Alipay payment: the order is failed. */
    @Test
    public void aliScanPayNeedsTheMerchantsAuthorisation() throws Exception {
        Object[] c = aliCashier();
        // Clearing app_auth_token removes only the merchant's authorisation and keeps the rest of
        // what aliCashier set up.
        jdbc.update("update in_merchant set app_auth_token = null where id = ?", c[0]);
        JSONObject resp = get(c[3], "/pay/wx-pay?totalFee=3.20&authCode=281234567890123456&payType=1&channel=1&body=tea");
        assertEquals(resp.toJSONString(), "000040", resp.getString("err_code"));
        // The order is written even though the payment fails; a fresh merchant has only this
        // order, so the query by merchant_id finds one row, with status 4.
        assertEquals(4, jdbc.queryForObject("select status from agent_order_pay where merchant_id = ?", Integer.class, c[0]).intValue());
    }

    @Test
    public void aliRefundReturnsPartOfThePayment() throws Exception {
        Object[] c = aliCashier();
        Long id = aliScanPay(c[3]);
        JSONObject resp = aliRefund(c[3], id, "1.20");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // Both the order's running refund total and the refund row must hold the 1.20 taken from
        // the 3.20 payment.
        assertEquals("1.20", jdbc.queryForObject("select refund_amount from agent_order_pay where id = ?", String.class, id));
        assertEquals("1.20", jdbc.queryForObject("select refund_amount from auto_order_refund where order_id = ?", String.class, id));
    }

    /** A partial refund shows in the order's detail, the day's refund total and the order stream's detail of the order. */
    @Test
    public void aliRefundShowsInTheOrderDetailTheDaysTotalAndTheStream() throws Exception {
        Object[] c = aliCashier();
        // The extra codes are for the order detail, overview and stream calls below.
        for (String code : new String[] {"1302", "1325", "22106"}) {
            UserControllerTest.grant(jdbc, c[1], code);
        }
        // The login comes after the grants, so the new session is made with them in place.
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) c[2]);
        Long id = aliScanPay(session);
        assertTrue(aliRefund(session, id, "1.20").getBooleanValue("success"));
        // The refund's own number, which the order detail must list first.
        String refundNumber = jdbc.queryForObject("select refund_order_number from auto_order_refund where order_id = ?", String.class, id);
        JSONObject info = get(session, "/order/info?id={id}", id).getJSONObject("data");
        assertEquals(info.toJSONString(), refundNumber, info.getJSONArray("refundOrderList").getJSONObject(0).getString("refundOrderNumber"));
        JSONObject overview = get(session, "/order/search-overview/order-money-time");
        // Today's refund total is 1.20 because this fresh merchant has only this refund; the
        // doubles are compared within 0.001.
        assertEquals(overview.toJSONString(), 1.20, overview.getJSONObject("data").getDoubleValue("refundToDayAmount"), 0.001);
        HttpHeaders json = new HttpHeaders();
        // The stream endpoint takes a JSON body, so a copy of the session headers gets the JSON
        // content type and the session used for the GET calls stays unchanged.
        json.putAll(session);
        json.setContentType(MediaType.APPLICATION_JSON);
        String number = jdbc.queryForObject("select order_number from agent_order_pay where id = ?", String.class, id);
        // The body is built by hand from the order's number, which is read from agent_order_pay.
        JSONObject stream = JSON.parseObject(restTemplate.postForObject("/order-stream/merchant/order-details", new HttpEntity<>("{\"orderNumber\":\"" + number + "\"}", json), String.class));
        assertEquals(stream.toJSONString(), 1.20, stream.getJSONObject("data").getJSONArray("refundOrder").getJSONObject(0).getDoubleValue("refundAmount"), 0.001);
    }

    @Test
    public void aliRefundOfMoreThanIsLeftIsRefused() throws Exception {
        Object[] c = aliCashier();
        Long id = aliScanPay(c[3]);
        // Worked case: of the 3.20 paid, 2.00 is refunded, which leaves 1.20, so the further 1.50
        // must be refused.
        assertTrue(aliRefund(c[3], id, "2.00").getBooleanValue("success"));
        JSONObject resp = aliRefund(c[3], id, "1.50");
        assertEquals(resp.toJSONString(), "退款金额不可大于订单余额", resp.getString("err_msg"));
        // The refused refund adds nothing, so refund_amount stays at the first 2.00.
        assertEquals("2.00", jdbc.queryForObject("select refund_amount from agent_order_pay where id = ?", String.class, id));
    }

    @Test
    public void aliRefreshReadsTheTradeAtAlipay() throws Exception {
        Object[] c = aliCashier();
        Long id = aliScanPay(c[3]);
        // Setting the status back to 0 leaves it to the refresh to find the trade paid at Alipay
        // and set it to 1 again.
        jdbc.update("update agent_order_pay set status = 0 where id = ?", id);
        JSONObject resp = get(c[3], "/pay/wx-pay-refresh-self?id={id}", id);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(1, resp.getJSONObject("data").getIntValue("status"));
        Map<String, Object> order = jdbc.queryForMap("select status, create_time, pay_time from agent_order_pay where id = ?", id);
        assertEquals(1, ((Number) order.get("status")).intValue());
        // pay_time must be set and not earlier than create_time; a null pay_time would end the
        // test with an exception at before.
        assertTrue(order.toString(), !((Date) order.get("pay_time")).before((Date) order.get("create_time")));
    }

    @Test
    public void aliCashierReversesHisOrder() throws Exception {
        Object[] c = aliCashier();
        Long id = aliScanPay(c[3]);
        JSONObject resp = get(c[3], "/pay/wx-pay-reverse-self?id={id}", id);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(2, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void testEndpointsNeedALogin() {
        // Each of the three endpoints is posted to without a session, and each must answer
        // err_code 000006.
        for (String url : new String[] {"/pay/reverse-test?id=1", "/pay/refund-test?id=1&refundFee=0.01", "/pay/test-lakala-update?orderNumber=1&totalFee=1"}) {
            JSONObject body = JSON.parseObject(restTemplate.postForObject(url, null, String.class));
            assertEquals(url + " " + body, "000006", body.get("err_code"));
        }
    }
}
