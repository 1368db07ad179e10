package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The pay page's WeChat/Alipay login (/wx-pay/auth). The login itself asks WeChat's or Alipay's OAuth server, which has no
 * stand-in here; only the check before it is tested. The Bestpay callback needs no login and opens the pay page.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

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
}
