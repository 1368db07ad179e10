/*
 * Spring Boot tests of the per-store order search and its export, using a merchant and its 5.00
 * order from MerchantOrderCommonControllerTest.newOrder. The search posts the store id as JSON and
 * checks both the orders list and the statistics total. The export is read as GBK text, and a
 * login with no granted code is refused.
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
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayOrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void merchantSearchesTheOrdersOfAStore() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1316");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        // The content type is set by hand here, as no post helper exists in this class.
        session.setContentType(MediaType.APPLICATION_JSON);
        JSONObject body = JSON.parseObject(restTemplate.postForObject("/order/search/store/order",
                new HttpEntity<>("{\"storeId\": " + o[3] + "}", session), String.class));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject data = body.getJSONObject("data");
        assertEquals(1, data.getJSONArray("orders").size());
        assertEquals(o[5], data.getJSONArray("orders").getJSONObject(0).getString("orderNumber"));
        // The statistics block must count the same single order.
        assertEquals(1, data.getJSONObject("statistics").getIntValue("total"));
    }

    @Test
    public void exportWritesTheStoresOrders() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1315");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        ResponseEntity<byte[]> csv = restTemplate.exchange("/order/export/store/order?storeId={s}", HttpMethod.GET, new HttpEntity<>(session), byte[].class, o[3]);
        // The export bytes are GBK encoded, so they are decoded with that charset before the
        // search.
        String text = new String(csv.getBody(), java.nio.charset.Charset.forName("GBK"));
        // The test expects the order number with a tab before it and a comma after it.
        assertTrue(text, text.contains("\t" + o[5] + ","));
    }

    @Test
    public void searchNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        session.setContentType(MediaType.APPLICATION_JSON);
        String body = restTemplate.postForObject("/order/search/store/order", new HttpEntity<>("{}", session), String.class);
        // No code was granted, so the reply must carry the refusal err_code with its trailing
        // space.
        assertTrue(body, body.contains("\"err_code\":\"000002 \""));
    }
}
