package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.HashMap;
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
public class StoreControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private String create(HttpHeaders session, String storeName) {
        Map<String, Object> store = new HashMap<>();
        store.put("storeName", storeName);
        store.put("storeNo", storeName);
        store.put("address", "1 Main Street");
        store.put("phone", "01012345678");
        store.put("province", 110000);
        store.put("city", 110100);
        session.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject("/store/create", new HttpEntity<>(store, session), String.class);
    }

    @Test
    public void createAddsTheMerchantsStore() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        UserControllerTest.grant(jdbc, u[1], "1103");
        String name = "store" + System.nanoTime();
        String body = create(UserControllerTest.login(restTemplate, (String) u[2]), name);
        assertTrue(body, body.contains("\"success\":true"));
        assertEquals(u[0], jdbc.queryForObject("select merchant_id from in_store where store_name = ?", Long.class, name));
    }

    @Test
    public void createNeedsThePermission() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String name = "store" + System.nanoTime();
        String body = create(UserControllerTest.login(restTemplate, (String) u[2]), name);
        assertTrue(body, body.contains("\"err_code\":\"000002 \""));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_store where store_name = ?", Integer.class, name));
    }
}
