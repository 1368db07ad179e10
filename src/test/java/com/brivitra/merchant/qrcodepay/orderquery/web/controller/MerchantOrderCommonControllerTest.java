/*
 * Spring Boot tests of the merchant order list, detail and export endpoints, run against the full
 * application on a random port with data written through JDBC. newOrder and cardPay are public
 * static helpers that other test classes reuse. The first builds a merchant with a paid order; the
 * second books an app card payment. Each test creates its own merchant, grants function codes,
 * logs in for session headers and then checks the JSON body or the exported text. The Alipay test
 * also changes the gateway address held in a static field of AliPayTransactionFactory and writes
 * it back afterwards.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantOrderCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Only handed on to cardPay, which passes it to the app login helper.
     */
    @Autowired
    private StringRedisTemplate redis;


    /**
     * The port the test server got, passed to alipayGatewayAt to build the local gateway address.
     */
    @LocalServerPort
    private int port;

    /**
     * A merchant user (with its agent_ copies), a store, for a manager his store user, and one paid WeChat order of 5.00
     * taken there today; returns {merchantId, userId, username, storeId, orderId, orderNumber, storeUserId}.
     */
    public static Object[] newOrder(JdbcTemplate jdbc, boolean manager) {
        // The one tag serves as store name, store user realname and order number, so a later text
        // search for o[5] can match any of them. The nanosecond value keeps it unique between
        // calls, which the selects by name rely on.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String tag = "o" + System.nanoTime();
        // Gives the merchant non-null agent, manager, parent agent and customer service ids before
        // any order is queried.
        jdbc.update("update in_merchant set agent_id = 1, manager_id = 1, p_agent_id = 1, customer_service_id = 1 where id = ?", u[0]);
        jdbc.update("insert into in_store (merchant_id, store_name, enable, qrcode_id, create_time) values (?, ?, 0, 0, now())", u[0], tag);
        Long storeId = jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, tag);
        // Stays null when manager is false, so the order row below is then written with no store
        // user.
        Long storeUserId = null;
        if (manager) {
            jdbc.update("insert into in_store_user (merchant_id, store_id, realname, type, sex, enable, create_time) values (?, ?, ?, 1, 0, 1, now())", u[0], storeId, tag);
            storeUserId = jdbc.queryForObject("select id from in_store_user where realname = ?", Long.class, tag);
            // Links the login to the new store user, which the manager tests rely on when they
            // rank and list that store user's orders.
            jdbc.update("update in_merchant_user set store_user_id = ? where id = ?", storeUserId, u[1]);
        }
        jdbc.update("insert into agent_order_pay (merchant_id, merchant_user_id, store_id, store_user_id, order_number, amount, discount, real_pay_amount, "
                + "paid_in_amount, refund_amount, status, pay_entry, pay_type, pay_time, create_time) values (?, ?, ?, ?, ?, 5.00, 0, 5.00, 5.00, 0, 1, 1, 0, now(), now())",
                u[0], u[1], storeId, storeUserId, tag);
        // Read back by the unique tag, because the insert does not hand back the generated id.
        Long orderId = jdbc.queryForObject("select id from agent_order_pay where order_number = ?", Long.class, tag);
        return new Object[] {u[0], u[1], u[2], storeId, orderId, tag, storeUserId};
    }

    /**
     * A card payment of the amount that the user {merchantId, userId, ...} of a merchant that can take payments books in the client
     * app (/pay/account/create); returns the order number.
     */
    public static String cardPay(TestRestTemplate rest, StringRedisTemplate redis, Object[] user, String amount) {
        // Logs the user's id into the app and books a type 2 payment. The amount goes in as a URI
        // variable, so "2.00" arrives as totalFee=2.00.
        JSONObject resp = AppPayControllerTest.call(rest, AppPayControllerTest.appLogin(redis, user[1]), "/pay/account/create?totalFee={a}&type=2", amount);
        // Fails the calling test here, with the full response, when the booking is refused, rather
        // than later on a missing order number.
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONObject("data").getString("orderNumber");
    }

    /**
     * Sets the JSON content type on the shared headers and parses the reply, so callers read
     * fields straight from the result.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void merchantSearchesHisOrders() {
        Object[] o = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1301");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/search", "{}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(1, data.getJSONArray("list").size());
        assertEquals(o[5], data.getJSONArray("list").getJSONObject(0).getString("orderNumber"));
        // compareTo rather than equals, since BigDecimal equals also compares scale and the total
        // may come back as 5, 5.0 or 5.00.
        assertEquals(0, data.getJSONObject("merchantCountOrderCommon").getBigDecimal("totalAmount").compareTo(new java.math.BigDecimal("5")));
        // Checks that the search left the order's status at 1.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, o[4]));
    }

    @Test
    public void merchantReadsOneOrder() {
        Object[] o = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1302");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        // The get helper returns a Map. Writing it back to JSON and parsing it again gives nested
        // JSONObject access.
        JSONObject body = JSON.parseObject(JSON.toJSONString(UserControllerTest.get(restTemplate, session, "/order/info?id={id}", o[4])));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(o[5], body.getJSONObject("data").getJSONObject("dto").getString("orderNumber"));
    }

    @Test
    public void anotherMerchantsOrderIsNotShown() {
        Object[] o = newOrder(jdbc, false);
        Object[] other = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1302");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        // Logged in as the first merchant, a request for the second merchant's order id must fail.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/order/info?id={id}", other[4]);
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
    }

    @Test
    public void searchNeedsThePermission() {
        Object[] o = newOrder(jdbc, false);
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/search", "{}");
        assertEquals(body.toString(), "000002 ", body.getString("err_code"));
    }

    /**
     * An Alipay order of 3.20 taken at the till (/pay/wx-pay, Alipay's gateway stand-in) and a card order of 2.00 booked in the app:
     * the search shows each one's pay entry and filters on it, the detail carries the Alipay trade, the export writes a line per order.
     */
    @Test
    public void ordersShowAndFilterTheirPayEntry() throws Exception {
        Object[] o = newOrder(jdbc, false);
        // Prepares the merchant for taking payments and registers an Alipay channel under the
        // factory bean name given here.
        AppPayControllerTest.payingMerchant(jdbc, o);
        AppPayControllerTest.signAli(jdbc, (Long) o[0]);
        AppPayControllerTest.channel(jdbc, o[0], "aliPayTransactionFactory", 1, 0);
        jdbc.update("insert into agent_wx_public_user_info (merchant_id, qrcode_url) values (?, '')", o[0]);
        // Grants every code the calls below go through. 1301 and 1302 are also the codes the other
        // tests grant for the search and the detail.
        for (String code : new String[] {"2101", "1301", "1302", "1309"}) {
            UserControllerTest.grant(jdbc, o[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        // The value alipayGatewayAt returns is written back to the static gatewayUrl field in the
        // finally below, even if the payment request throws. Later tests sharing the same context
        // then see that value again.
        String gatewayUrl = AppPayControllerTest.alipayGatewayAt(port);
        Map<?, ?> paid;
        try {
            // A till payment of 3.20 with an auth code, payType 1 and channel 1; the data of the
            // reply carries the new order's id.
            paid = UserControllerTest.get(restTemplate, session, "/pay/wx-pay?totalFee=3.20&authCode=281234567890123456&payType=1&channel=1&body=tea");
        } finally {
            ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", gatewayUrl);
        }
        assertEquals(paid.toString(), Boolean.TRUE, paid.get("success"));
        long aliId = ((Number) ((Map<?, ?>) paid.get("data")).get("id")).longValue();
        String ali = jdbc.queryForObject("select order_number from agent_order_pay where id = ?", String.class, aliId);
        String card = cardPay(restTemplate, redis, o, "2.00");

        // Maps each listed order number to its type and orderType joined by a space, so one lookup
        // checks both fields of an order.
        JSONObject byEntry = new JSONObject();
        for (Object row : post(session, "/order/search", "{}").getJSONObject("data").getJSONArray("list")) {
            byEntry.put(((JSONObject) row).getString("orderNumber"), ((JSONObject) row).getString("type") + " " + ((JSONObject) row).getString("orderType"));
        }
        // The Alipay order is expected with type 1 and the Alipay label; for the card order only
        // the type 2 prefix is checked.
        assertEquals(byEntry.toString(), "1 支付宝", byEntry.getString(ali));
        assertTrue(byEntry.toString(), byEntry.getString(card).startsWith("2 "));
        // Filtering on dto.type 2 must leave just the card order, dropping both the Alipay order
        // and the one from newOrder.
        JSONObject cards = post(session, "/order/search", "{\"dto\": {\"type\": 2}}").getJSONObject("data");
        assertEquals(cards.toString(), 1, cards.getJSONArray("list").size());
        assertEquals(card, cards.getJSONArray("list").getJSONObject(0).getString("orderNumber"));

        JSONObject info = JSON.parseObject(JSON.toJSONString(UserControllerTest.get(restTemplate, session, "/order/info?id={id}", aliId))).getJSONObject("data");
        // The detail's transactionId must equal the trade_no stored for this order in
        // auto_order_ali_pay.
        assertEquals(info.toString(), jdbc.queryForObject("select trade_no from auto_order_ali_pay where order_id = ?", String.class, aliId),
                info.getJSONObject("dto").getString("transactionId"));

        // The export arrives as bytes and is decoded as GBK; all three order numbers must appear
        // in it.
        String export = new String(restTemplate.exchange("/order/business/export", org.springframework.http.HttpMethod.GET, new HttpEntity<>(session), byte[].class).getBody(), "GBK");
        assertTrue(export, export.contains(ali) && export.contains(card) && export.contains((String) o[5]));
    }
}
