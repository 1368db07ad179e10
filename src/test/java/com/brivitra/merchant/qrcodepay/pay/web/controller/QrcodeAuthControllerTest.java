package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * The pay page's WeChat/Alipay login (/wx-pay/auth), against the stand-ins of WeChat's API and Alipay's gateway. The Bestpay
 * callback needs no login and opens the pay page.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private AlipayInterface alipay;

    @Autowired
    private WXPayPublicInterface weixin;

    @LocalServerPort
    private int port;

    /** Bestpay's callback opens the QR code pay page: the merchant's name, the amount, and a form to the Bestpay order. */
    @Test
    public void bestpayCallbackShowsThePayPage() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        String page = restTemplate.getForObject("/wx-pay/bestpay-auth-callback-pay-qrcode?userId={u}&totalFee=1.00&channel=2&id=ws1", String.class, o[1]);
        assertTrue(page, page.contains("shop " + o[2]) && page.contains("value=\"1.00\"") && page.contains("/qrcode/create-bestpay-qrcode-order"));
        assertTrue(page, page.contains("name=\"userId\" value=\"" + o[1] + "\""));
    }

    @Test
    public void loginWithoutTheWalletsCodeIsRefused() {
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/auth?browser=wx_pay_browser&id=1", String.class));
        assertEquals(resp.toJSONString(), "auth传入code为空", resp.getString("err_msg"));
    }

    /**
     * A payer scans a fixed-amount QR code in Alipay: the login code is exchanged at the gateway (the merchant's ISV keys: the
     * stand-in's, at the test's port) and the code's pay page follows; in the same session a store user's reward page needs no
     * new login.
     */
    @Test
    public void alipayLoginOpensTheQrcodesPayPageAndTheRewardPage() throws Exception {
        Object[] o = AppPayControllerTest.payingMerchant(jdbc, MerchantOrderCommonControllerTest.newOrder(jdbc, true));
        AppPayControllerTest.signAli(jdbc, (Long) o[0]);
        Object target = AopTestUtils.getTargetObject(alipay);
        String url = (String) ReflectionTestUtils.getField(target, "url");
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        try {
            jdbc.update("insert into agent_qrcode (merchant_id, store_id, name, amount, status) values (?, ?, ?, 7.50, 0)", o[0], o[3], o[5]);
            Long qrcodeId = jdbc.queryForObject("select id from agent_qrcode where name = ?", Long.class, o[5]);
            ResponseEntity<String> page = restTemplate.getForEntity("/wx-pay/auth?browser=ali_pay_browser&auth_code=c{q}&id={q}", String.class, qrcodeId, qrcodeId);
            assertTrue(page.getBody(), page.getBody().contains("<p>7.50</p>") && page.getBody().contains("/wx-pay/ali-pay-create-order"));
            HttpHeaders session = new HttpHeaders();
            session.set(HttpHeaders.COOKIE, page.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
            String reward = restTemplate.exchange("/wx-pay/auth?browser=ali_pay_browser&auth_code=used&storeUserId={s}", HttpMethod.GET,
                    new HttpEntity<>(session), String.class, o[6]).getBody();
            assertTrue(reward, reward.contains((String) o[5]) && reward.contains("name=\"storeUserId\" value=\"" + o[6] + "\""));
        } finally {
            ReflectionTestUtils.setField(target, "url", url);
        }
    }

    /**
     * A payer scans a fixed-amount QR code in WeChat: WeChat's login code gives the payer's openid (WeChat's API: the stand-in, at
     * the test's port), the code's pay page follows, and the payer's order is created for that openid. A code is good once.
     */
    @Test
    public void wechatLoginOpensThePayPageForTheOrder() {
        Object[] o = AppPayControllerTest.payingMerchant(jdbc, MerchantOrderCommonControllerTest.newOrder(jdbc, true));
        AppPayControllerTest.signWx(jdbc, o[0]);
        jdbc.update("insert into agent_qrcode (merchant_id, store_id, name, amount, status) values (?, ?, ?, 6.20, 0)", o[0], o[3], o[5]);
        Long qrcodeId = jdbc.queryForObject("select id from agent_qrcode where name = ?", Long.class, o[5]);
        Object target = AopTestUtils.getTargetObject(weixin);
        String host = (String) ReflectionTestUtils.getField(target, "weixinApiHost");
        ReflectionTestUtils.setField(target, "weixinApiHost", UriComponentsBuilder.fromHttpUrl(host).port(port).toUriString());
        try {
            ResponseEntity<String> page = restTemplate.getForEntity("/wx-pay/auth?browser=wx_pay_browser&code=w{q}&id={q}", String.class, qrcodeId, qrcodeId);
            assertTrue(page.getBody(), page.getBody().contains("<p>6.20</p>") && page.getBody().contains("/wx-pay/create-order"));
            HttpHeaders session = new HttpHeaders();
            session.set(HttpHeaders.COOKIE, page.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0]);
            String order = restTemplate.exchange("/wx-pay/create-order?id={q}&totalFee=6.20", HttpMethod.GET, new HttpEntity<>(session), String.class, qrcodeId).getBody();
            assertTrue(order, JSON.parseObject(order).getBooleanValue("success"));
            assertEquals(1, jdbc.queryForObject("select count(*) from agent_order_pay where qrcode_id = ? and amount = 6.20", Integer.class, qrcodeId).intValue());
            String again = restTemplate.getForObject("/wx-pay/auth?browser=wx_pay_browser&code=w{q}&id={q}", String.class, qrcodeId, qrcodeId);
            assertTrue(again, again.contains("<title>Error</title>"));
        } finally {
            ReflectionTestUtils.setField(target, "weixinApiHost", host);
        }
    }
}
