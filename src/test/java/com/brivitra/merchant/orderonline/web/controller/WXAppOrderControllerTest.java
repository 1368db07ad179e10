/*
 * Walks a mini-program customer through ordering at a table over HTTP. The merchant and store come
 * from TableControllerTest's static helpers, and the goods are inserted by SQL. Each customer
 * login gets a code from /weixin-api and then sends the returned token header on cart, order and
 * pay calls. Before each test both the WxApi host and the client.api.domain system property point
 * at this server, and both are reset after, so outbound WeChat calls and the pay callback stay on
 * the test port. One test pays an order through the gateway confirm and the /wx-pay/callback
 * notice; the other checks that a token cannot change another login's cart.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The mini program's customer at a table (/orderonline/wxapp/goods, cart, order, behind the customer's login): the cart, the order from it,
 * and its WeChat mini-program pay (the payer pays at the WeChat Pay stand-in; WeChat's notice, /wx-pay/callback, reaches the order's pay call-back).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXAppOrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private WxApi wxApi;
    @LocalServerPort
    private int port;
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    /** The WeChat API and the pay call-back's domain (client.api.domain) on this test's port. */
    @Before
    public void pointHostsHere() {
        wxApi.setHost("http://127.0.0.1:" + port + "/weixin-api");
        // A system property is process-wide, so @After clears it to keep it from reaching other
        // tests.
        System.setProperty("client.api.domain", "http://127.0.0.1:" + port);
    }

    @After
    public void pointHostsBack() {
        wxApi.setHost(weixinApiHost);
        System.clearProperty("client.api.domain");
    }

    /**
     * A null token sends no token header, which is how login is called and how the not-logged-in
     * refusal is checked.
     */
    private JSONObject customer(String token, String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (token != null) {
            headers.set("token", token);
        }
        // read as UTF-8, as the mini program reads it: the login check's refusal names no charset
        return JSONObject.parseObject(new String(restTemplate.postForObject(url, new HttpEntity<>(json, headers), byte[].class), StandardCharsets.UTF_8));
    }

    /** A goods type of the store with noodles at 6.50; returns the goods' id. */
    private Object noodles(Object[] app) {
        // The goods type is added through the app, but the goods row is inserted directly; the
        // insert selects over every goods type of the store, so a second call for the same store
        // would add two rows and make the query below fail.
        TableControllerTest.post(restTemplate, app, "/orderonline/goodstype/add", "{\"storeId\":" + app[2] + ",\"goodsType\":\"mains\"}");
        jdbc.update("insert into in_order_online_goods (goods_name, goods_price, goods_status, goods_type_id) select 'noodles', 6.50, '2', id"
                + " from in_order_online_goods_type where store_id = ?", app[2]);
        // With one goods type and one goods row in the store, this join yields exactly that goods
        // id.
        return jdbc.queryForObject("select g.id from in_order_online_goods g join in_order_online_goods_type t on t.id = g.goods_type_id where t.store_id = ?",
                Long.class, app[2]);
    }

    /** A new table of the store and a customer's login there (token, cartId). */
    private JSONObject atNewTable(Object[] app, String name) {
        // The new table's id is read as the store's max(id), which relies on it being the highest
        // id in that store.
        TableControllerTest.post(restTemplate, app, "/orderonline/table/add", "{\"storeId\":" + app[2] + ",\"tableType\":\"2\",\"tableName\":\"" + name + "\",\"peopleCount\":4}");
        Object table = jdbc.queryForObject("select max(id) from in_order_online_table where store_id = ?", Long.class, app[2]);
        // The login code comes from the same /weixin-api that WxApi is pointed at in @Before, for
        // the appid held in app[5].
        String code = JSONObject.parseObject(restTemplate.getForObject("/weixin-api/wxa/login?appid=" + app[5], String.class)).getString("code");
        // The login's data carries the customer's token and the cartId of that table's cart.
        return customer(null, "/orderonline/wxapp/customer/login", "{\"tableId\":" + table + ",\"code\":\"" + code + "\"}").getJSONObject("data");
    }

    @Test
    public void aCustomerAtATableOrdersFromTheCartAndPaysInWeChat() {
        Object[] app = TableControllerTest.storeWithMiniProgram(restTemplate, jdbc);
        Object store = app[2];
        // Pay setup for the merchant: paying merchant, WeChat signing, a pay configuration row and
        // pay_switch on the mini-program token, all done before applet-pay is called.
        AppPayControllerTest.payingMerchant(jdbc, new Object[] {app[0], app[1], "app" + app[0]});
        AppPayControllerTest.signWx(jdbc, app[0]);
        jdbc.update("insert into agent_pay_merchant_conf (merchant_id, pay_channel_id, pay_entry, pay_type) values (?, 1, 0, 1)", app[0]);
        jdbc.update("update agent_wx_applet_token set pay_switch = 1 where merchant_id = ?", app[0]);
        Object goods = noodles(app);
        JSONObject login = atNewTable(app, "A1");
        String token = login.getString("token");
        // One cart body with the login's cartId and 2 noodles, reused for modify, search and
        // clear.
        String cart = "{\"id\":" + login.get("cartId") + ",\"cartItemList\":[{\"goodsId\":" + goods + ",\"goodsCount\":2}]}";

        // The same modify without a token returns the not-logged-in err_msg.
        assertEquals("未登录", customer(null, "/orderonline/wxapp/cart/modify", cart).getString("err_msg"));
        JSONObject menu = customer(token, "/orderonline/wxapp/goods/search", "{\"storeId\":" + store + ",\"cartId\":" + login.get("cartId") + "}");
        assertEquals("noodles", menu.getJSONObject("data").getJSONArray("goodsTypeAndGoodsList").getJSONObject(0).getJSONArray("goodsList").getJSONObject(0).getString("goodsName"));
        customer(token, "/orderonline/wxapp/cart/modify", cart);
        // totalCount counts pieces: one line with goodsCount 2 gives 2.
        assertEquals(2, customer(token, "/orderonline/wxapp/cart/search", cart).getJSONObject("data").getIntValue("totalCount"));
        // Clear empties the cart to 0, so it is filled again before ordering, since the order is
        // built from the token's cart and only peopleCount is sent.
        customer(token, "/orderonline/wxapp/cart/clear", cart);
        assertEquals(0, customer(token, "/orderonline/wxapp/cart/search", cart).getJSONObject("data").getIntValue("totalCount"));
        customer(token, "/orderonline/wxapp/cart/modify", cart);
        long order = customer(token, "/orderonline/wxapp/order/add", "{\"peopleCount\":2}").getJSONObject("data").getLongValue("orderId");
        assertEquals(order, customer(token, "/orderonline/wxapp/order/search", "{}").getJSONObject("data").getJSONArray("orderSearchSelfInfoList")
                .getJSONObject(0).getLongValue("id"));

        // The merchant accepts the order through the app before the customer asks to pay.
        TableControllerTest.post(restTemplate, app, "/orderonline/order/accept", "{\"id\":" + order + "}");
        JSONObject pay = customer(token, "/orderonline/wxapp/order/applet-pay", "{\"orderId\":" + order + "}").getJSONObject("data");
        assertTrue(pay.toJSONString(), pay.getString("prepayId") != null && pay.getString("sign") != null);
        // The pay record's order_number is used both for the gateway confirm and as out_trade_no
        // in the WeChat notice.
        String number = jdbc.queryForObject("select order_number from agent_order_pay where id = ?", String.class, pay.getLong("payOrderId"));
        restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
        HttpHeaders xml = new HttpHeaders();
        xml.setContentType(MediaType.TEXT_XML);
        // Accept is set to any type because the callback answers in XML, which must reach the
        // caller rather than fail content negotiation.
        xml.setAccept(Collections.singletonList(MediaType.ALL));
        // A minimal notice with both codes SUCCESS and out_trade_no set to the pay order number;
        // the reply must contain SUCCESS.
        String notice = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><out_trade_no>" + number + "</out_trade_no></xml>";
        assertTrue(restTemplate.postForObject("/wx-pay/callback", new HttpEntity<>(notice, xml), String.class).contains("SUCCESS"));
        // applet-pay-finish returns the order id itself as data.
        assertEquals(order, customer(token, "/orderonline/wxapp/order/applet-pay-finish", "{\"orderId\":" + order + ",\"payOrderId\":" + pay.get("payOrderId") + "}")
                .getLongValue("data"));

        JSONObject forApp = TableControllerTest.post(restTemplate, app, "/orderonline/order/search", "{\"storeId\":" + store + "}")
                .getJSONObject("data").getJSONArray("orderList").getJSONObject(0);
        // The app and the customer both see status "3", and payAmount is 2 × 6.50 = 13.00;
        // toPlainString keeps the two decimals.
        assertEquals("3", forApp.getString("orderStatus"));
        assertEquals("13.00", forApp.getBigDecimal("payAmount").toPlainString());
        assertEquals("3", customer(token, "/orderonline/wxapp/order/search", "{}").getJSONObject("data").getJSONArray("orderSearchSelfInfoList")
                .getJSONObject(0).getString("orderStatus"));
    }

    @Test
    public void aCustomerChangesOnlyTheCartOfHisLogin() {
        Object[] app = TableControllerTest.storeWithMiniProgram(restTemplate, jdbc);
        Object goods = noodles(app);
        // The first customer fills a cart at table B1; the second customer logs in at B2 and aims
        // at that same cart id.
        JSONObject other = atNewTable(app, "B1");
        String cart = "{\"id\":" + other.get("cartId") + ",\"cartItemList\":[{\"goodsId\":" + goods + ",\"goodsCount\":2}]}";
        customer(other.getString("token"), "/orderonline/wxapp/cart/modify", cart);
        String token = atNewTable(app, "B2").getString("token");
        // Replacing "2}]" with "5}]" asks to set 5 noodles in the other login's cart; modify and
        // clear are both refused, and the owner still sees 2.
        assertEquals(Boolean.FALSE, customer(token, "/orderonline/wxapp/cart/modify", cart.replace("2}]", "5}]")).getBoolean("success"));
        assertEquals(Boolean.FALSE, customer(token, "/orderonline/wxapp/cart/clear", cart).getBoolean("success"));
        assertEquals(2, customer(other.getString("token"), "/orderonline/wxapp/cart/search", cart).getJSONObject("data").getIntValue("totalCount"));
    }
}
