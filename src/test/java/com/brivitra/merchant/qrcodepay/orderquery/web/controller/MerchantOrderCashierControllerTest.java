/*
 * Spring Boot tests that start the whole application on a random port, write merchant users,
 * stores and orders straight through JDBC, log in over HTTP and call the cashier order search. The
 * UserControllerTest helpers create the user, grant it a function code and log it in. The headers
 * they return carry the session into search. One test expects a user linked to a store user to get
 * only that store user's orders. The other expects a user with no granted code to be refused.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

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
public class MerchantOrderCashierControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Sets the JSON content type on the login headers it is given, which changes them, and posts
     * an empty filter. The raw body comes back as text for the caller to parse or scan.
     */
    private String search(HttpHeaders session) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject("/order-cashier/search", new HttpEntity<>("{}", session), String.class);
    }

    /** A cashier sees the orders taken by himself, not those of the other cashiers of the store. */
    @Test
    public void cashierSeesHisOwnOrders() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // The nanosecond tag makes the store name and the realname unique, so the selects by name
        // below find the rows just inserted.
        String tag = "cashier" + System.nanoTime();
        jdbc.update("insert into in_store (merchant_id, store_name, enable, qrcode_id, create_time) values (?, ?, 0, 0, now())", u[0], tag);
        Long storeId = jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, tag);
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, type, enable, create_time) values (?, ?, ?, 2, 1, now())", u[0], storeId, tag);
        Long storeUserId = jdbc.queryForObject("select id from in_store_user where realname = ?", Long.class, tag);
        // Links the merchant user to the new store user; the assertions below expect the search to
        // be scoped by this link.
        jdbc.update("update in_merchant_user set store_user_id = ? where id = ?", storeUserId, u[1]);
        // Two orders in the same store. A is under the linked store user, B under an id one
        // million higher, and the test expects only A back.
        for (Object[] order : new Object[][] {{"A" + tag, storeUserId}, {"B" + tag, storeUserId + 1000000}}) {
            jdbc.update("insert into agent_order_pay (merchant_id, store_id, store_user_id, order_number, amount, discount, real_pay_amount, paid_in_amount, "
                    + "status, pay_entry, pay_type, create_time) values (?, ?, ?, ?, 5.00, 0, 5.00, 5.00, 1, 1, 1, now())", u[0], storeId, order[1], order[0]);
        }
        UserControllerTest.grant(jdbc, u[1], "2202");
        JSONObject body = JSON.parseObject(search(UserControllerTest.login(restTemplate, (String) u[2])));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, body.getJSONObject("data").getJSONArray("list").size());
        assertEquals("A" + tag, body.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNumber"));
    }

    @Test
    public void searchNeedsThePermission() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String body = search(UserControllerTest.login(restTemplate, (String) u[2]));
        // No code was granted, so the raw body must carry the refusal err_code with its trailing
        // space.
        assertTrue(body, body.contains("\"err_code\":\"000002 \""));
    }
}
