package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The pay page's WeChat/Alipay login (/wx-pay/auth). The login itself asks WeChat's or Alipay's OAuth server, which has no
 * stand-in here, and the pages it opens have no templates in the program; only the check before it is tested.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    public void loginWithoutTheWalletsCodeIsRefused() {
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/auth?browser=wx_pay_browser&id=1", String.class));
        assertEquals(resp.toJSONString(), "auth传入code为空", resp.getString("err_msg"));
    }
}
