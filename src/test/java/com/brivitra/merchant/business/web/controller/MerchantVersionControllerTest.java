/*
 * Starts the whole application on a random port and checks /version/all-user-version over HTTP. A
 * logged-in merchant user must get the agent_app_version row with the highest id. A request
 * without a session must get err_code 000006.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantVersionControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void allUserVersionGivesTheNewestVersion() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Adds a row of all column defaults so the table has at least one row. That gives the
        // max(id) query below a value to compare against.
        jdbc.update("insert into agent_app_version () values ()");
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/version/all-user-version");
        // Read after the request, so the expected id is the highest one in the table at that
        // point.
        Long newest = jdbc.queryForObject("select max(id) from agent_app_version", Long.class);
        // The whole response is the failure message, so a mismatch shows what the endpoint
        // actually sent.
        assertEquals(body.toString(), newest.longValue(), ((Number) ((Map<?, ?>) body.get("data")).get("id")).longValue());
    }

    @Test
    public void allUserVersionNeedsALogin() {
        String body = restTemplate.getForObject("/version/all-user-version", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
