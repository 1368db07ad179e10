package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's own pay screens (007's PayController, built as ClientPayController), behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ClientPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /** The cashier's pay QR code for an amount: a payer opening it (here in the Bestpay app) is sent on to the pay page of that cashier. */
    @Test
    public void payQrcodeLeadsThePayerToTheCashiersPayPage() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/pay/create-pay-qrcode?totalFee=2.50&channel=2&id=ws1");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String url = resp.getJSONObject("data").getString("qrcodeUrl");
        String query = "?userId=" + user[1] + "&totalFee=2.50&channel=2&id=ws1";
        assertTrue(url, url.endsWith("/redirect/pay-qrcode-redirect" + query));
        HttpHeaders payer = new HttpHeaders();
        payer.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 Bestpay/7.0");
        ResponseEntity<String> page = restTemplate.exchange(url.substring(url.indexOf("/redirect/")), HttpMethod.GET, new HttpEntity<>(payer), String.class);
        assertEquals(HttpStatus.FOUND, page.getStatusCode());
        assertTrue(page.getHeaders().getLocation().toString(), page.getHeaders().getLocation().toString().endsWith(query));
    }

    /** With the app's token the scan-pay screens are the app's, which check the app's functions (the back office's would ask for its login). */
    @Test
    public void scanPayScreenNeedsTheAppsFunction() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "12101");
        assertEquals("000002", AppPayControllerTest.call(restTemplate, app, "/pay/wx-pay-refresh-self?id=1").getString("err_code").trim());
        assertEquals("000006", AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/pay/wx-pay-refresh-self?id=1").getString("err_code"));
    }
}
