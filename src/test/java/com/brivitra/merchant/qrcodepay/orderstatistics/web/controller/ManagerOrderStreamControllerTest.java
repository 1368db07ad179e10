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
public class ManagerOrderStreamControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void managerCountsTakingsPerCashier() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        UserControllerTest.grant(jdbc, o[1], "22204");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/store/cashier-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject cashier = body.getJSONObject("data").getJSONArray("cashier").getJSONObject(0);
        assertEquals(o[5], cashier.getString("realName"));
        assertEquals(1, cashier.getIntValue("orderTotal"));
    }

    @Test
    public void cashierCountNeedsALogin() {
        HttpHeaders headers = new HttpHeaders();
        JSONObject body = post(headers, "/order-stream/store/cashier-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), "000006", body.getString("err_code"));
    }
}
