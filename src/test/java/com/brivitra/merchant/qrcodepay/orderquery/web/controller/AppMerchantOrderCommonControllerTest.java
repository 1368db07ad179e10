/*
 * Checks the merchant-wide order screens under the app's token. A paying merchant's user gets a
 * token with two function codes and takes a 12.30 payment noted cash. The test expects
 * /order/app/search to list that payment first and /order/info-order-number to return its
 * orderAmount. A second token for the same user, granting only the first code, then asks for the
 * same order and must get err_code 000002. The two lookups differ only in the codes granted.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's copy of the merchant's order screens (/order with the app's token), behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppMerchantOrderCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /** A payment the cashier took in the app is listed in the merchant's orders and found by its number. */
    @Test
    public void merchantsOrdersListAndFindTheAppsPayment() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        // appToken takes the user from user[1] plus the function codes to grant; these headers
        // carry every call up to the last assertion.
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "11310", "11313");
        String number = AppPayControllerTest.call(restTemplate, app, "/pay/account/create?totalFee=12.30&type=2&note=cash").getJSONObject("data").getString("orderNumber");
        JSONObject list = AppPayControllerTest.call(restTemplate, app, "/order/app/search");
        assertTrue(list.toJSONString(), list.getBooleanValue("success"));
        assertEquals(number, list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNumber"));
        JSONObject info = AppPayControllerTest.call(restTemplate, app, "/order/info-order-number?orderNumber={n}", number);
        // orderAmount is checked as the string 12.30, matching the totalFee sent when the payment
        // was created.
        assertEquals(info.toJSONString(), "12.30", info.getJSONObject("data").getString("orderAmount"));
        // A fresh token granting only 11310 must fail on the same lookup; trim() strips
        // surrounding spaces from err_code before it is compared with 000002.
        assertEquals("000002", AppPayControllerTest.call(restTemplate, AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "11310"),
                "/order/info-order-number?orderNumber={n}", number).getString("err_code").trim());
    }
}
