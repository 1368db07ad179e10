/*
 * Tests the back office's manager-order endpoints for a store manager. Each test starts from an
 * order made by MerchantOrderCommonControllerTest.newOrder, grants the user a function code where
 * one is needed, logs in and calls an endpoint. The tests check that search and info only reach
 * orders of the manager's own store, that a note is written to agent_order_pay, and that saving a
 * note without a login is refused with err_code 000006 while the note stays null.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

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
public class MerchantManagerOrderCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Sets a JSON content type on the given headers, changing the caller's session object, then
     * posts the body and parses the reply.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    /** A store manager sees the orders of his store only. */
    @Test
    public void managerSearchesHisStoresOrders() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // A second order of the same merchant at a store id 1000000 higher, numbered with an X
        // prefix, lets the search prove it filters by store: only one entry, the original o[5],
        // may come back.
        jdbc.update("insert into agent_order_pay (merchant_id, store_id, order_number, amount, status, pay_entry, pay_type, create_time) "
                + "values (?, ?, ?, 7.00, 1, 1, 0, now())", o[0], (Long) o[3] + 1000000, "X" + o[5]);
        // Grants 0301 to the user before login, so the search call is made with that function.
        UserControllerTest.grant(jdbc, o[1], "0301");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/manager-order/search", "{}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, body.getJSONObject("data").getJSONArray("list").size());
        assertEquals(o[5], body.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNumber"));
    }

    @Test
    public void noteIsSavedOnTheOrder() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // The body nests the order id and note under dto; o[4] is the id the note must land on.
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/manager-order/saveOrderNote",
                "{\"dto\": {\"id\": " + o[4] + ", \"note\": \"deliver at noon\"}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("deliver at noon", jdbc.queryForObject("select note from agent_order_pay where id = ?", String.class, o[4]));
    }

    @Test
    public void orderOfAnotherStoreIsNotShown() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // A second newOrder call gives an order the first user's session must not reach.
        Object[] other = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        UserControllerTest.grant(jdbc, o[1], "0302");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        // With 0302 granted, info on the own order succeeds and info on the other order fails.
        assertEquals(Boolean.TRUE, UserControllerTest.get(restTemplate, session, "/manager-order/info?id={id}", o[4]).get("success"));
        assertEquals(Boolean.FALSE, UserControllerTest.get(restTemplate, session, "/manager-order/info?id={id}", other[4]).get("success"));
    }

    @Test
    public void savingANoteNeedsALogin() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // Only a JSON content type is sent, with no session, so the reply must carry err_code
        // 000006 and the note column must stay null.
        String body = restTemplate.postForObject("/manager-order/saveOrderNote", new HttpEntity<>("{\"dto\": {\"id\": " + o[4] + ", \"note\": \"x\"}}",
                jsonHeaders()), String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
        assertEquals(null, jdbc.queryForObject("select note from agent_order_pay where id = ?", String.class, o[4]));
    }

    /**
     * Headers with a JSON content type and nothing else, used where a request must go without a
     * login.
     */
    private static HttpHeaders jsonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }
}
