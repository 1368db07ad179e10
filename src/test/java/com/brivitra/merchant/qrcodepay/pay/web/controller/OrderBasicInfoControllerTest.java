/*
 * Checks /payconf/pay-entry on the full application at a random port, using UserControllerTest's
 * user and login helpers and the shared JdbcTemplate to compare the answer with the
 * mobile_pay_entry table.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import java.util.Map;

import java.util.ArrayList;
import java.util.List;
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
public class OrderBasicInfoControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void loggedInUserGetsTheEnabledPayEntries() {
        // Creates a fresh merchant user in the database; the element at index 2 is the username
        // that the login takes.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/payconf/pay-entry");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Each entry's value arrives as some Number type, so it is turned into an int before the
        // lists are compared.
        List<Integer> values = new ArrayList<>();
        for (Object entry : (List<?>) body.get("data")) {
            values.add(((Number) ((Map<?, ?>) entry).get("value")).intValue());
        }
        // Comparing two lists checks both the values and their order, so the endpoint must give
        // the enabled entries sorted by value, as the query sorts them.
        assertEquals(jdbc.queryForList("select value from mobile_pay_entry where enable = 1 order by value", Integer.class), values);
    }

    @Test
    public void payEntriesNeedALogin() {
        String body = restTemplate.getForObject("/payconf/pay-entry", String.class);
        // Without a session the endpoint answers with an error body instead of data; the test
        // looks for err_code 000006 in the raw text.
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
