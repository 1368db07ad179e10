/*
 * Drives the manager-order endpoints with the app's token. A user logged in through appLogin with
 * two function codes is made a paying merchant, takes an account payment of 8.00, then notes that
 * order, reads it back by its number and looks for it in the app search. The order JSON from the
 * create call supplies the id and orderNumber for the later URLs. The steps must run in this
 * order, because the lookup by number can only show the note after the save has written it.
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

/** The client app's copy of the store manager's order screens (/manager-order with the app's token), behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppMerchantManagerOrderCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /** The store manager notes an order the app took; the order found by its number shows the note. */
    @Test
    public void managerNotesAnOrderAndFindsItByNumber() {
        // appLogin's result is used by position: elements 0 and 1 feed payingMerchant, and element
        // 4 is cast to the app's headers below.
        Object[] user = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "10301", "10314");
        AppPayControllerTest.payingMerchant(jdbc, new Object[] {user[0], user[1], "app" + user[1]});
        HttpHeaders app = (HttpHeaders) user[4];
        JSONObject order = AppPayControllerTest.call(restTemplate, app, "/pay/account/create?totalFee=8.00&type=2").getJSONObject("data");
        // The note goes as query parameters under the dto. prefix, with the id from the create
        // response filled into {id}; the success flag is checked before anything reads the note.
        JSONObject saved = AppPayControllerTest.call(restTemplate, app, "/manager-order/save-order-note-app?dto.id={id}&dto.note=table 4", order.getLong("id"));
        assertTrue(saved.toJSONString(), saved.getBooleanValue("success"));
        JSONObject info = AppPayControllerTest.call(restTemplate, app, "/manager-order/info-order-number?orderNumber={n}", order.getString("orderNumber"));
        assertEquals(info.toJSONString(), "table 4", info.getJSONObject("data").getString("note"));
        // The order just created is expected at index 0 of the app search list; the list is read
        // from data.list and compared by orderNumber only.
        assertEquals(order.getString("orderNumber"), AppPayControllerTest.call(restTemplate, app, "/manager-order/app/search").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("orderNumber"));
    }
}
