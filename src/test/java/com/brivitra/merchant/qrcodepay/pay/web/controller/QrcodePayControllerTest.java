/*
 * Checks QR-code order creation for Alipay and WeChat payers. Without the payer's login in the
 * session, both endpoints reply success false and write no row for the merchant. The Alipay
 * success test logs in through /wx-pay/auth, carries the session cookie to the order request, and
 * checks the stored row. It points the Alipay interface's url at this server and restores both
 * that url and the factory's static gatewayUrl in finally.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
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
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodePayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Its url field is pointed at this server during the Alipay order test.
     */
    @Autowired
    private AlipayInterface alipay;


    @LocalServerPort
    private int port;

    /** An Alipay QR code order needs the payer's Alipay authorization in the session; without it no order is made. */
    @Test
    public void aliOrderNeedsTheAlipayAuthorization() {
        // Element [0] is the merchant id used in the count query, and element [1] is the user
        // whose code is paid.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Sent without any cookie, so the session holds no Alipay authorization.
        String body = restTemplate.getForObject("/qrcode/create-ali-pay-qrcode-order?userId={u}&channel=1&totalFee=1.00", String.class, u[1]);
        assertTrue(body, body.contains("\"success\":false"));
        // Zero rows for the merchant shows that the refusal happened before any order was written.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, u[0]));
    }

    /** A WeChat QR code order needs the payer's WeChat token in the session; without it no order is made. */
    @Test
    public void wxOrderNeedsTheWeChatToken() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Also sent without a cookie, so the session holds no WeChat token.
        String body = restTemplate.getForObject("/qrcode/create-wx-pay-qrcode-order?userId={u}&channel=1&totalFee=1.00", String.class, u[1]);
        assertTrue(body, body.contains("\"success\":false"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, u[0]));
    }

    /**
     * A payer logged in with Alipay (at a store user's page) pays a merchant user's code: the order of 4.80 is created at Alipay for
     * him (the gateway's stand-in; the merchant's default Alipay channel) and waits for his payment.
     */
    @Test
    public void aliOrderOfAMerchantUsersCodeWaitsForTheBuyer() throws Exception {
        // Elements [0], [1] and [6] are the merchant, the merchant user whose code is paid, and
        // the store user whose page the payer logs in at.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        AppPayControllerTest.payingMerchant(jdbc, o);
        AppPayControllerTest.signAli(jdbc, (Long) o[0]);
        Object target = AopTestUtils.getTargetObject(alipay);
        String url = (String) ReflectionTestUtils.getField(target, "url");
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        // The returned value is written back into AliPayTransactionFactory's static gatewayUrl in
        // the finally block.
        String gatewayUrl = AppPayControllerTest.alipayGatewayAt(port);
        try {
            HttpHeaders session = new HttpHeaders();
            // Logs in at the store user's page with auth code "c" plus that id. Only the
            // name=value part of Set-Cookie is kept, dropping attributes such as the path, so it
            // can be sent back as the session cookie.
            session.set(HttpHeaders.COOKIE, restTemplate.getForEntity("/wx-pay/auth?browser=ali_pay_browser&auth_code=c{s}&storeUserId={s}", String.class, o[6], o[6])
                    .getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
            JSONObject resp = JSON.parseObject(restTemplate.exchange("/qrcode/create-ali-pay-qrcode-order?userId={u}&channel=1&totalFee=4.80", HttpMethod.GET,
                    new HttpEntity<>(session), String.class, o[1]).getBody());
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
            // Alipay's order number must be exactly 26 digits.
            assertTrue(resp.toJSONString(), resp.getJSONObject("data").getString("aliOrderNum").matches("\\d{26}"));
            Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where id = ?", resp.getJSONObject("data").getLong("orderId"));
            // Joins three columns into one string, so a single assertion checks the amount 4.80,
            // the unpaid status 0 and pay_entry 1.
            assertEquals("4.80/0/1", order.get("amount") + "/" + order.get("status") + "/" + order.get("pay_entry"));
            // The order belongs to the merchant user whose code was paid, not to the store user
            // who opened the login page.
            assertEquals(o[1], ((Number) order.get("merchant_user_id")).longValue());
        } finally {
            ReflectionTestUtils.setField(target, "url", url);
            // The field is static, so it stays changed for every later test unless it is reset
            // here.
            ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", gatewayUrl);
        }
    }
}
