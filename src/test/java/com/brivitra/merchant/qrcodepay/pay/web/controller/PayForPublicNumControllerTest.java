/*
 * Runs the payer-facing pay endpoints against the full application on a random port. Requests are
 * posted as WeChat or Alipay would post them, and the results are checked in agent_pay_order,
 * agent_order_pay, agent_reward_order and their channel rows. The order helper builds an unpaid
 * WeChat order, and notice posts a signed WeChat notice for it. The two end-to-end tests use
 * reflection to move the outbound hosts of the WeChat, Alipay and push clients to the test's port,
 * unwrapping the proxied clients first. Finally blocks around the assertions put the old values
 * back.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.alipay.AlipayGatewayController;
import com.brivitra.commons.pushmessage.CjPushUtils;
import com.brivitra.commons.pushmessage.HuaweiPushUtils;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcode.web.controller.QrcodeCommonControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.push.PushServerController;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The merchant's pay page: the WeChat public-account pay (WeChat's signed notice /wx-pay/callback, posted as WeChat posts it), the Alipay order after the Alipay
 * login (/wx-pay/ali-pay-create-order, at the gateway's stand-in), the success page's data, the order checks.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayForPublicNumControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private AlipayInterface alipay;

    @Autowired
    private AlipayGatewayController gateway;

    @Autowired
    private WXPayPublicInterface weixin;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Collects what each push sender posted to this application; received takes the sender's name
     * and gives back those posts.
     */
    @Autowired
    private PushServerController pushServer;

    @Autowired
    private CjPushUtils cjPushUtils;

    @Autowired
    private HuaweiPushUtils huaweiPushUtils;

    @LocalServerPort
    private int port;

    /** An unpaid public-account order of 6.00 of a WeChat sub-merchant, with its WeChat record; returns its order number. */
    private String order() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        // The order number is W followed by the clock's nanoseconds, so each call within a run
        // gets its own number.
        String number = "W" + System.nanoTime();
        // The order is unpaid (status 0) at 6.00, which a notice states in fen as 600.
        jdbc.update("insert into agent_pay_order (merchant_id, merchant_user_id, order_number, order_amount, status, channel, type, create_time) "
                + "values (?, ?, ?, 6.00, 0, '1', 1, now())", u[0], u[1], number);
        // The insert-select links the WeChat row to the order through the number just used, so no
        // id has to be read back.
        jdbc.update("insert into agent_order_wx_pay (order_id, create_time) select id, now() from agent_pay_order where order_number = ?", number);
        return number;
    }

    /** WeChat's notice of a payment of that many fen (with the order's attach, if any), every field signed with the service provider's key as WeChat signs it. */
    private String notice(String number, String key, String fen, String attach) {
        // A TreeMap keeps the fields in key order, and the XML and the signature input both take
        // that order.
        Map<String, String> fields = new TreeMap<>();
        fields.put("return_code", "SUCCESS");
        fields.put("result_code", "SUCCESS");
        fields.put("out_trade_no", number);
        // transaction_id is 42 followed by the order number, so a test can find it again in
        // agent_order_wx_pay.
        fields.put("transaction_id", "42" + number);
        fields.put("time_end", "20260102030405");
        fields.put("appid", "wx00000000000000isv1");
        fields.put("mch_id", "1900000001");
        fields.put("nonce_str", "n" + number);
        fields.put("openid", "o" + number);
        fields.put("trade_type", "JSAPI");
        fields.put("bank_type", "OTHERS");
        fields.put("fee_type", "CNY");
        fields.put("total_fee", fen);
        fields.put("cash_fee", fen);
        // attach is added, and so signed, only when one is given.
        if (attach != null) {
            fields.put("attach", attach);
        }
        StringBuilder xml = new StringBuilder("<xml>");
        fields.forEach((k, v) -> xml.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
        // The signature covers every field in the map; the sign element itself is not in the map.
        xml.append("<sign>").append(PolyGateway.sign(fields, key)).append("</sign></xml>");
        HttpHeaders headers = new HttpHeaders();
        // Posted as text/xml and accepting any type, because the answer comes back as XML with a
        // return_code.
        headers.setContentType(MediaType.TEXT_XML);
        headers.setAccept(Collections.singletonList(MediaType.ALL));
        return restTemplate.postForObject("/wx-pay/callback", new HttpEntity<>(xml.toString(), headers), String.class);
    }

    private int status(String number) {
        return jdbc.queryForObject("select status from agent_pay_order where order_number = ?", Integer.class, number);
    }

    @Test
    public void signedNoticeMarksTheOrderPaid() {
        String number = order();
        // 600 fen matches the order's 6.00.
        String answer = notice(number, AppPayControllerTest.wxKey(jdbc), "600", null);
        assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
        assertEquals(1, status(number));
        assertEquals("42" + number, jdbc.queryForObject("select w.transaction_id from agent_order_wx_pay w join agent_pay_order o on o.id = w.order_id "
                + "where o.order_number = ?", String.class, number));
        // pay_time must take the notice's time_end; date_format reads it back in the same digit
        // layout.
        assertEquals("2026-01-02 03:04:05", jdbc.queryForObject("select date_format(pay_time, '%Y-%m-%d %H:%i:%s') from agent_pay_order where order_number = ?",
                String.class, number));
    }

    @Test
    public void wronglySignedNoticeIsRefused() {
        String number = order();
        // A wrong key makes the signature mismatch, so the answer is FAIL and the status stays 0.
        String answer = notice(number, "not-the-key", "600", null);
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
        assertEquals(0, status(number));
    }

    /**
     * A guest opens a clerk's reward link (/product/reward/search/user) in WeChat: after WeChat's login the reward page, the order at WeChat
     * Pay (its stand-in at wxPay.api.host; both WeChat hosts moved to the test's port), the guest pays in WeChat, WeChat's notice marks it paid.
     */
    @Test
    public void rewardThroughTheClerksLinkIsPaidWhenWeChatNotifies() {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        UserControllerTest.grant(jdbc, u[1], "90005");
        UserControllerTest.grant(jdbc, u[1], "90006");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, 'Shop R')", u[0]);
        // The clerk is inserted from the store row just made, with type 2 and enable 1, so the
        // merchant has exactly one staff row and the id query finds it.
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, type, enable) select merchant_id, id, 'Cat', 2, 1 from in_store where merchant_id = ?", u[0]);
        Long clerk = jdbc.queryForObject("select id from in_store_user where merchant_id = ?", Long.class, u[0]);
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 9, 3)", u[0]);
        // Saves reward settings with fixed fees of 1 and 8 and a percentage of 10; the 8.00 paid
        // below is one of those fixed fees.
        restTemplate.exchange("/product/reward/setting/save?fixationFee=1,8&rewardPercent=10", HttpMethod.POST, new HttpEntity<>(session), String.class);
        // The same headers now also carry the JSON content type, for the search's body.
        session.setContentType(MediaType.APPLICATION_JSON);
        String link = JSON.parseObject(restTemplate.exchange("/product/reward/search/user", HttpMethod.POST, new HttpEntity<>("{}", session), String.class).getBody())
                .getJSONObject("data").getJSONArray("rewardStaffCommons").getJSONObject(0).getString("rewardUrl");
        // Reflection has to reach the real object behind the Spring proxy, where the host fields
        // are kept.
        Object target = AopTestUtils.getTargetObject(weixin);
        String[] hosts = {"weixinApiHost", "wxPayApiHost"};
        String[] was = new String[2];
        for (int i = 0; i < 2; i++) {
            was[i] = (String) ReflectionTestUtils.getField(target, hosts[i]);
            // replaceFirst swaps the first colon and digits, which is the port: host:8080 becomes
            // host followed by the test's port, and a host without a port is left as it was.
            ReflectionTestUtils.setField(target, hosts[i], was[i].replaceFirst(":\\d+", ":" + port));
        }
        try {
            // scanInWeChat opens the link as WeChat's browser would; the reward page must carry
            // the clerk's id as storeUserId.
            ResponseEntity<String> page = QrcodeCommonControllerTest.scanInWeChat(restTemplate, port, link);
            assertTrue(link + ": " + page.getBody(), page.getBody().contains("name=\"storeUserId\" value=\"" + clerk + "\""));
            HttpHeaders payer = new HttpHeaders();
            // Only the name=value part of the first Set-Cookie header is sent back, as the payer's
            // session.
            payer.set(HttpHeaders.COOKIE, page.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
            // The answer must contain a prepay_id, which comes from the WeChat Pay endpoint that
            // now runs at the test's port.
            String order = restTemplate.exchange("/wx-pay/create-order?storeUserId={c}&totalFee=8.00", HttpMethod.POST, new HttpEntity<>(payer), String.class, clerk).getBody();
            assertTrue(order, JSON.parseObject(order).getJSONObject("data").getString("prepay_id") != null);
            // The reward order is found by clerk and amount; a fresh clerk has only this one.
            String number = jdbc.queryForObject("select order_number from agent_reward_order where store_user_id = ? and order_amount = 8.00", String.class, clerk);
            // Reports the order as paid at the endpoint that is now serving WeChat Pay, before
            // WeChat's notice is posted.
            String paid = restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
            assertTrue(paid, paid.contains("\"state\":\"SUCCESS\""));
            // 800 fen matches the 8.00 reward, and the attach carries a payType of QR_reward_pay.
            String answer = notice(number, AppPayControllerTest.wxKey(jdbc), "800", "{\"haipay.com.self.payType\":\"QR_reward_pay\"}");
            assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
            assertEquals(1, jdbc.queryForObject("select status from agent_reward_order where order_number = ?", Integer.class, number).intValue());
        } finally {
            for (int i = 0; i < 2; i++) {
                ReflectionTestUtils.setField(target, hosts[i], was[i]);
            }
        }
    }

    @Test
    public void successPageShowsTheOrder() {
        String number = order();
        // With type=1 and the order number, the page's data must give the order back, with
        // payAmount kept at two decimals.
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/ali-pay_success?orderNumber={n}&type=1", String.class, number));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(number, resp.getJSONObject("data").getString("orderNumber"));
        assertEquals("6.00", resp.getJSONObject("data").getString("payAmount"));
    }

    @Test
    public void failPageShowsTheFailure() {
        String page = restTemplate.getForObject("/wx-pay/ali-pay-fail", String.class);
        assertTrue(page, page.contains("<title>Payment failed</title>"));
    }

    @Test
    public void memberPayPageShowsTheInstalment() {
        String page = restTemplate.getForObject("/wx-pay/test", String.class);
        assertTrue(page, page.contains("<p>21323</p>"));
    }

    @Test
    public void orderNeedsAnAmount() {
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/create-order?id=1", String.class));
        // Without a totalFee, create-order refuses with its amount error message.
        assertEquals(resp.toJSONString(), "金额异常!", resp.getString("err_msg"));
    }

    /**
     * A payer scans a QR code of 7.50 in Alipay: after the login at the gateway, the pay page's order is created at Alipay for him
     * (the merchant's default Alipay channel, 4; both gateway callers moved to the test's port) and waits for his payment; once he
     * has paid in Alipay's app, Alipay's notice (/AliPay/callback) marks the order paid and pushes the payment to the app that the
     * order's recipient (for a QR code of no cashier, the merchant's own user) has bound, through both push servers.
     */
    @Test
    public void alipayOrderOfAQrcodeIsPaidWhenAlipayNotifies() throws Exception {
        // newOrder supplies the merchant, the user, the store and a unique name at indexes 0, 1, 3
        // and 5; the QR code row takes these values, and the lookup by name relies on the name
        // being unique.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        AppPayControllerTest.payingMerchant(jdbc, o);
        AppPayControllerTest.signAli(jdbc, (Long) o[0]);
        jdbc.update("insert into agent_qrcode (merchant_id, store_id, name, amount, status) values (?, ?, ?, 7.50, 0)", o[0], o[3], o[5]);
        Long qrcodeId = jdbc.queryForObject("select id from agent_qrcode where name = ?", Long.class, o[5]);
        Object target = AopTestUtils.getTargetObject(alipay);
        String url = (String) ReflectionTestUtils.getField(target, "url");
        // UriComponentsBuilder changes only the port and keeps the scheme, host and path.
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        // alipayGatewayAt returns the gateway value in use before the move, which is kept so that
        // the finally block can write it back.
        String gatewayUrl = AppPayControllerTest.alipayGatewayAt(port);
        Object[] senders = {cjPushUtils, huaweiPushUtils};
        Object[] pushUrls = new Object[2];
        for (int i = 0; i < 2; i++) {
            pushUrls[i] = ReflectionTestUtils.getField(senders[i], "url");
            // Each push sender's url is moved to the test's port in the same way, and the old
            // value is kept for the finally block.
            ReflectionTestUtils.setField(senders[i], "url", UriComponentsBuilder.fromHttpUrl((String) pushUrls[i]).port(port).toUriString());
        }
        // A random xid and a random token keep this test's binding and pushes apart from those of
        // other runs in the shared Redis and push server.
        String xid = "x" + UUID.randomUUID();
        String token = "push-test-" + UUID.randomUUID();
        // The Redis key named by the token holds an app session for the order's user, so the token
        // header logs the binding call in as that user.
        redis.opsForValue().set(token, "{\"merchantUserId\":" + o[1] + ",\"token\":\"" + token + "\"}");
        HttpHeaders app = new HttpHeaders();
        app.set("token", token);
        app.setContentType(MediaType.APPLICATION_JSON);
        // Binds the xid together with a device token of d followed by the xid, which is the token
        // the second push sender must address.
        restTemplate.postForObject("/app/push-message/binding", new HttpEntity<>("{\"xid\":\"" + xid + "\",\"deviceToken\":\"d" + xid + "\"}", app), String.class);
        try {
            HttpHeaders session = new HttpHeaders();
            // auth_code is c followed by the QR code's id; the cookie that comes back is the
            // payer's session after the Alipay login.
            session.set(HttpHeaders.COOKIE, restTemplate.getForEntity("/wx-pay/auth?browser=ali_pay_browser&auth_code=c{q}&id={q}", String.class, qrcodeId, qrcodeId)
                    .getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
            JSONObject resp = JSON.parseObject(restTemplate.exchange("/wx-pay/ali-pay-create-order?id={q}&totalAmount=7.50", HttpMethod.POST,
                    new HttpEntity<>(session), String.class, qrcodeId).getBody());
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
            JSONObject data = resp.getJSONObject("data");
            Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where id = ?", data.getLong("orderId"));
            assertEquals(qrcodeId.longValue(), ((Number) order.get("qrcode_id")).longValue());
            assertEquals(data.getString("orderNum"), order.get("order_number"));
            assertEquals("7.50", order.get("amount").toString());
            // Status 0: the order exists at Alipay but is not yet paid.
            assertEquals(0, ((Number) order.get("status")).intValue());
            assertTrue(data.toJSONString(), data.getString("aliOrderNum").matches("\\d{26}"));
            // The order's Alipay row must name the service provider AppPayControllerTest.ISV.
            assertEquals(AppPayControllerTest.ISV, jdbc.queryForObject("select ali_isv_id from agent_order_ali_pay where order_id = ?", Long.class, order.get("id")).longValue());
            // Marks the trade paid at the gateway, as the payer would by paying in Alipay's app.
            restTemplate.postForObject("/alipay/gateway/buyer-pays?app_id={a}&out_trade_no={n}", null, String.class, AppPayControllerTest.aliAppId(jdbc), data.getString("orderNum"));
            assertEquals("SUCCESS", restTemplate.postForObject("/AliPay/callback?distinguish=pay&out_trade_no={n}&trade_status=TRADE_SUCCESS", null, String.class,
                    data.getString("orderNum")));
            assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, order.get("id")).intValue());
            // The first push of the first sender for this xid; get fails the test if there is
            // none.
            JSONObject cj = pushServer.received("cj").stream().filter(p -> xid.equals(p.getString("xid"))).findFirst().get();
            assertEquals(data.getString("orderNum"), JSON.parseObject(cj.getString("message")).getString("orderNumber"));
            // compareTo ignores scale, so 7.5 and 7.50 count as equal.
            assertEquals(0, new BigDecimal("7.50").compareTo(JSON.parseObject(cj.getString("message")).getBigDecimal("orderAmount")));
            // The second sender's push must address the bound device token and carry the same
            // order number in its payload.
            assertTrue(pushServer.received("huawei").stream().anyMatch(p -> p.getJSONArray("device_token_list").contains("d" + xid)
                    && data.getString("orderNum").equals(JSON.parseObject(p.getString("payload")).getString("orderNumber"))));
        } finally {
            // Writes back the Alipay client url, the gateway and both push urls, even when an
            // assertion fails.
            ReflectionTestUtils.setField(target, "url", url);
            ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", gatewayUrl);
            for (int i = 0; i < 2; i++) {
                ReflectionTestUtils.setField(senders[i], "url", pushUrls[i]);
            }
        }
    }

    @Test
    public void alipayOrderNeedsTheAlipayLogin() {
        // No session cookie from /wx-pay/auth is sent, so create-order refuses with its
        // authorisation message.
        JSONObject resp = JSON.parseObject(restTemplate.postForObject("/wx-pay/ali-pay-create-order?id=1&totalAmount=7.50", null, String.class));
        assertEquals(resp.toJSONString(), "授权信息错误", resp.getString("err_msg"));
    }
}
