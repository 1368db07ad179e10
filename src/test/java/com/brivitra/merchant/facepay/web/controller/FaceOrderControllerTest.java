/*
 * Checks the merchant face-order list, export and detail endpoints, reading everything through
 * HTTP with a logged-in session. Before each test a fresh merchant is created and logged in with
 * the shared helpers, and given a store, one paid order of 9.00 and that order's single goods
 * line. JUnit builds a new instance for each test, so the user, session and order id fields always
 * belong to the current test's rows.
 */
package com.brivitra.merchant.facepay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class FaceOrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private Object[] user;
    private HttpHeaders session;
    private Long faceOrderId;

    /** A logged-in merchant with one paid face order (two cups of tea) in its store. */
    @Before
    public void faceOrder() {
        user = UserControllerTest.newMerchantUser(jdbc);
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        // The store number comes from the unique username. This lets the order insert find the
        // store's id, and keeps the name "Tea Corner" from being ambiguous across runs.
        jdbc.update("insert into in_store (merchant_id, store_no, store_name, enable, create_time) values (?, ?, 'Tea Corner', 0, now())", user[0], "fs" + user[2]);
        // insert … select copies in the id of the store just made. order_status is 1, which the
        // status=0 filter below is expected to exclude.
        jdbc.update("insert into in_face_order (merchant_id, store_id, order_number, order_amount, pay_amount, pay_type, order_status, facility_number, order_time, order_pay_time) "
                + "select ?, id, ?, 9.00, 9.00, 1, 1, 'DEV1', now(), now() from in_store where store_no = ?", user[0], "fo" + user[2], "fs" + user[2]);
        faceOrderId = jdbc.queryForObject("select id from in_face_order where order_number = ?", Long.class, "fo" + user[2]);
        // 2 × 4.50 = 9.00, which matches the order amount.
        jdbc.update("insert into in_face_order_goods (face_order_id, goods_name, goods_count, price, goods_total_price) values (?, 'tea', 2, 4.50, 9.00)", faceOrderId);
    }

    @Test
    public void orderListShowsTheMerchantsFaceOrders() {
        // page.pageNO and page.everyPageCount bind to a nested page object.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/faceorder/order-list?page.pageNO=1&page.everyPageCount=10");
        Map<?, ?> data = (Map<?, ?>) body.get("data");
        // The merchant is brand new, so its only order gives a total of 1. The total must decode
        // as an Integer to equal 1.
        assertEquals(body.toString(), 1, data.get("total"));
        Map<?, ?> order = (Map<?, ?>) ((List<?>) data.get("items")).get(0);
        assertEquals("fo" + user[2], order.get("orderNumber"));
        assertEquals("Tea Corner", order.get("storeName"));
        // totalFee carries the 9.00 amount, compared with a small tolerance.
        assertEquals(9.0, ((Number) order.get("totalFee")).doubleValue(), 0.001);
        assertEquals(faceOrderId.intValue(), ((Number) order.get("id")).intValue());
        // An order-number filter that matches nothing gives a total of 0.
        body = UserControllerTest.get(restTemplate, session, "/faceorder/order-list?page.pageNO=1&page.everyPageCount=10&orderNumber=none");
        assertEquals(body.toString(), 0, ((Map<?, ?>) body.get("data")).get("total"));
        body = UserControllerTest.get(restTemplate, session, "/faceorder/order-list?page.pageNO=1&page.everyPageCount=10&status=0");
        assertEquals(body.toString(), 0, ((Map<?, ?>) body.get("data")).get("total"));
    }

    /** The export writes the session merchant's face orders. */
    @Test
    public void exportHoldsTheMerchantsOrders() throws Exception {
        // Read as raw bytes. The order number is ASCII, so decoding it as GBK finds it whatever
        // ASCII-compatible encoding the export uses.
        byte[] csv = restTemplate.exchange("/faceorder/order/export", org.springframework.http.HttpMethod.GET,
                new org.springframework.http.HttpEntity<>(session), byte[].class).getBody();
        assertTrue(new String(csv, "GBK").contains("fo" + user[2]));
    }

    @Test
    public void orderInfoShowsTheGoods() {
        // {id} is filled from faceOrderId.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/faceorder/order-info/{id}", faceOrderId);
        Map<?, ?> data = (Map<?, ?>) body.get("data");
        assertEquals(body.toString(), "fo" + user[2], data.get("orderNumber"));
        assertEquals("DEV1", data.get("facilityNumber"));
        assertEquals("tea", ((Map<?, ?>) ((List<?>) data.get("goodsDetails")).get(0)).get("goodsName"));
    }

    @Test
    public void otherMerchantsSeeNoneOfThem() {
        Object[] other = UserControllerTest.newMerchantUser(jdbc);
        // A second merchant logged in under its own session. The call still succeeds but lists no
        // items, even though the first merchant's order exists.
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) other[2]), "/faceorder/order-list?page.pageNO=1&page.everyPageCount=10");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(0, ((List<?>) ((Map<?, ?>) body.get("data")).get("items")).size());
    }

    @Test
    public void loginIsNeeded() {
        // No session cookie is sent. indexOf returns -1 only if the not-logged-in code is absent
        // from the body.
        String body = restTemplate.getForObject("/faceorder/order-list", String.class);
        assertNotEquals(body, -1, body.indexOf("000006"));
    }
}
