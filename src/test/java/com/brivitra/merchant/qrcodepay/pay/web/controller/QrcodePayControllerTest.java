package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import java.util.Map;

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

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodePayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** An Alipay QR code order needs the payer's Alipay authorization in the session; without it no order is made. */
    @Test
    public void aliOrderNeedsTheAlipayAuthorization() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String body = restTemplate.getForObject("/qrcode/create-ali-pay-qrcode-order?userId={u}&channel=1&totalFee=1.00", String.class, u[1]);
        assertTrue(body, body.contains("\"success\":false"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, u[0]));
    }

    /** A WeChat QR code order needs the payer's WeChat token in the session; without it no order is made. */
    @Test
    public void wxOrderNeedsTheWeChatToken() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String body = restTemplate.getForObject("/qrcode/create-wx-pay-qrcode-order?userId={u}&channel=1&totalFee=1.00", String.class, u[1]);
        assertTrue(body, body.contains("\"success\":false"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, u[0]));
    }
}
