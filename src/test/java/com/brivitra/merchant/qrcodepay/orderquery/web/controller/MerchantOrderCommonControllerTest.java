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
public class MerchantOrderCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A merchant user (with its agent_ copies), a store, for a manager his store user, and one paid WeChat order of 5.00
     * taken there today; returns {merchantId, userId, username, storeId, orderId, orderNumber, storeUserId}.
     */
    public static Object[] newOrder(JdbcTemplate jdbc, boolean manager) {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String tag = "o" + System.nanoTime();
        jdbc.update("update in_merchant set agent_id = 1, manager_id = 1, p_agent_id = 1, customer_service_id = 1 where id = ?", u[0]);
        jdbc.update("insert into in_store (merchant_id, store_name, enable, qrcode_id, create_time) values (?, ?, 0, 0, now())", u[0], tag);
        Long storeId = jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, tag);
        Long storeUserId = null;
        if (manager) {
            jdbc.update("insert into in_store_user (merchant_id, store_id, realname, type, sex, enable, create_time) values (?, ?, ?, 1, 0, 1, now())", u[0], storeId, tag);
            storeUserId = jdbc.queryForObject("select id from in_store_user where realname = ?", Long.class, tag);
            jdbc.update("update in_merchant_user set store_user_id = ? where id = ?", storeUserId, u[1]);
        }
        jdbc.update("insert into agent_order_pay (merchant_id, merchant_user_id, store_id, store_user_id, order_number, amount, discount, real_pay_amount, "
                + "paid_in_amount, refund_amount, status, pay_entry, pay_type, pay_time, create_time) values (?, ?, ?, ?, ?, 5.00, 0, 5.00, 5.00, 0, 1, 1, 0, now(), now())",
                u[0], u[1], storeId, storeUserId, tag);
        Long orderId = jdbc.queryForObject("select id from agent_order_pay where order_number = ?", Long.class, tag);
        return new Object[] {u[0], u[1], u[2], storeId, orderId, tag, storeUserId};
    }

    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void merchantSearchesHisOrders() {
        Object[] o = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1301");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/search", "{}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(1, data.getJSONArray("list").size());
        assertEquals(o[5], data.getJSONArray("list").getJSONObject(0).getString("orderNumber"));
        assertEquals(0, data.getJSONObject("merchantCountOrderCommon").getBigDecimal("totalAmount").compareTo(new java.math.BigDecimal("5")));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, o[4]));
    }

    @Test
    public void merchantReadsOneOrder() {
        Object[] o = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1302");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        JSONObject body = JSON.parseObject(JSON.toJSONString(UserControllerTest.get(restTemplate, session, "/order/info?id={id}", o[4])));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(o[5], body.getJSONObject("data").getJSONObject("dto").getString("orderNumber"));
    }

    @Test
    public void anotherMerchantsOrderIsNotShown() {
        Object[] o = newOrder(jdbc, false);
        Object[] other = newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1302");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/order/info?id={id}", other[4]);
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
    }

    @Test
    public void searchNeedsThePermission() {
        Object[] o = newOrder(jdbc, false);
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/search", "{}");
        assertEquals(body.toString(), "000002 ", body.getString("err_code"));
    }
}
