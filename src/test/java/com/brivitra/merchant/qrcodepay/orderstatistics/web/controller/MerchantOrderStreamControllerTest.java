package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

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
public class MerchantOrderStreamControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void merchantCountsTakingsPerStore() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "22104");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/store-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject store = body.getJSONObject("data").getJSONArray("storeCount").getJSONObject(0);
        assertEquals(o[5], store.getString("storeName"));
        assertEquals(1, store.getIntValue("orderTotal"));
        assertEquals(1, body.getJSONObject("data").getJSONObject("page").getIntValue("totalCount"));
    }

    @Test
    public void storeCountNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/store-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), "000002 ", body.getString("err_code"));
    }
}
