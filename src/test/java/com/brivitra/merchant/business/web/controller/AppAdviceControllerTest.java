/*
 * Checks that feedback sent by an app-logged-in user through /advice/app/customer-advice is stored
 * in agent_customer_advice under that user, and that nothing is stored without a login.
 * AppWithStoreUserControllerTest sets up the login and makes the call.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Feedback sent from the client app: /advice/app/customer-advice, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppAdviceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void adviceIsStoredForTheUser() {
        Object[] app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
        // A title made unique by the clock lets the query below find this test's row alone;
        // queryForMap fails unless exactly one row matches.
        String title = "advice" + System.nanoTime();
        // Title and content go as query parameters, and the template encodes the space in the
        // content.
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, "/advice/app/customer-advice?title={t}&content=slow printing", title);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> row = jdbc.queryForMap("select content, merchant_user_id from agent_customer_advice where title = ?", title);
        assertEquals("slow printing", row.get("content"));
        // Element 1 of the login array is the merchant user id the row must carry.
        assertEquals(((Number) app[1]).longValue(), ((Number) row.get("merchant_user_id")).longValue());
    }

    @Test
    public void loginIsNeeded() {
        String title = "advice" + System.nanoTime();
        String body = restTemplate.getForObject("/advice/app/customer-advice?title={t}&content=x", String.class, title);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
        // Besides the refusal, no row with this title was written.
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_customer_advice where title = ?", Integer.class, title).intValue());
    }
}
