package com.brivitra.merchant.openapi.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The open API's stores of the application's merchant. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class StoreControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void storeListsTheMerchantsStores() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/store", app[0], null);
        assertEquals(body.toString(), "0", body.get("code"));
        List<?> stores = (List<?>) body.get("store_lists");
        assertEquals(1, stores.size());
        assertEquals(app[2], ((Map<?, ?>) stores.get(0)).get("store_code"));
    }

    @Test
    public void unsignedRequestIsRefused() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/store", app[0], "BAD");
        assertEquals("201", body.get("code"));
        assertEquals(null, body.get("store_lists"));
    }
}
