package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.alipay.AlipayGatewayController;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import java.security.KeyPairGenerator;
import java.util.Base64;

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
 * The pay page's WeChat/Alipay login (/wx-pay/auth). Alipay's login goes to the gateway's stand-in; WeChat's OAuth server has no
 * stand-in here. The Bestpay callback needs no login and opens the pay page.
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
    private AlipayGatewayController gateway;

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
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        AgentAliIsvCommon isv = new AgentAliIsvCommon();
        isv.setAppid("isv" + o[0]);
        isv.setAliKey(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded()));
        isv.setPublicKey(gateway.publicKey());
        isv.setSignType("RSA2");
        Dictionary.AliIsv.put((Long) o[0], isv);
        jdbc.update("update in_merchant set status = 0 where id = ?", o[0]);
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, ali_isv_id) values (?, ?)", o[0], o[0]);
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
}
