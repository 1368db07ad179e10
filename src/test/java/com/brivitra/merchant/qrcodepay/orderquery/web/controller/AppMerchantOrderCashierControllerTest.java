/*
 * Checks the cashier's own order list in the app. One app login with a single function code is
 * made a paying merchant and takes an account payment of 3.40. The test then expects
 * /order-cashier/app/search to succeed, to list that payment first and to report a totalAmount of
 * 3.40 in merchantCountOrderCommon. Because only one payment is made, the count's total equals
 * that single amount.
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

/** The client app's copy of the cashier's own order screens (/order-cashier with the app's token), behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppMerchantOrderCashierControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /** The cashier's own orders list the payment the cashier took in the app. */
    @Test
    public void cashiersOrdersListTheirPayment() {
        Object[] user = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "12206");
        // The third element built here is the text app followed by user[1], passed along with the
        // first two elements of the login result.
        AppPayControllerTest.payingMerchant(jdbc, new Object[] {user[0], user[1], "app" + user[1]});
        HttpHeaders app = (HttpHeaders) user[4];
        // Only the created payment's orderNumber is kept; it is matched against the first entry of
        // the cashier's list.
        String number = AppPayControllerTest.call(restTemplate, app, "/pay/account/create?totalFee=3.40&type=2").getJSONObject("data").getString("orderNumber");
        JSONObject list = AppPayControllerTest.call(restTemplate, app, "/order-cashier/app/search");
        assertTrue(list.toJSONString(), list.getBooleanValue("success"));
        assertEquals(number, list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNumber"));
        // totalAmount is compared as the string 3.40, so the response must keep two decimals; the
        // single payment of 3.40 gives exactly that total.
        assertEquals("3.40", list.getJSONObject("data").getJSONObject("merchantCountOrderCommon").getString("totalAmount"));
    }
}
