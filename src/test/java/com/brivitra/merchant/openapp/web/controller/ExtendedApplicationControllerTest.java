/*
 * Checks the client app's /extend/app endpoints with a user logged in through
 * AppWithStoreUserControllerTest.appLogin, whose result identifies the merchant user at index 1
 * and the store at index 2. Before each test two applications are inserted straight into
 * in_merchant_application under a name unique to the test instance, one with is_show 1 and one
 * with is_show 0. The tests then look for them in the list, in the paged list and when an
 * application is opened. call() wraps the shared helper and fails on any unsuccessful answer.
 */
package com.brivitra.merchant.openapp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Third-party applications offered in the client app, and the authorization code handed to one when it is opened: /extend/app/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ExtendedApplicationControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] app;
    /**
     * JUnit builds a new instance for each test, so every test gets its own nanoTime-based name.
     */
    private final String name = "ext" + System.nanoTime();

    /** One application shown in the app, one hidden. */
    @Before
    public void loginAndTwoApplications() {
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
        jdbc.update("insert into in_merchant_application (application_name, first_url, is_show, create_time) values (?, 'http://127.0.0.1/a', 1, now())", name);
        jdbc.update("insert into in_merchant_application (application_name, first_url, is_show, create_time) values (?, 'http://127.0.0.1/b', 0, now())", "hidden " + name);
    }

    /**
     * Used only for calls expected to succeed; unknownApplicationGetsNoCode calls the shared
     * helper directly so it can read the error.
     */
    private JSONObject call(String url, Object... vars) {
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, url, vars);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    /** The shown applications are paged in the order they were added: the newest one is alone on the last page of one. */
    @Test
    public void pageListsTheShownApplications() {
        // Every shown application in the table is counted, including rows left by other tests.
        int total = jdbc.queryForObject("select count(*) from in_merchant_application where is_show = 1", Integer.class);
        // With one item per page, page number total is the last page: with 7 shown applications,
        // page 7 holds the seventh and newest, the one inserted in this test's setup.
        JSONObject data = call("/extend/app/extend-application?page.pageNO={n}&page.everyPageCount=1", total).getJSONObject("data");
        assertEquals(total, data.getJSONObject("page").getIntValue("totalCount"));
        String list = data.getJSONArray("openApplication").toJSONString();
        assertEquals(list, 1, data.getJSONArray("openApplication").size());
        assertTrue(list, list.contains("\"" + name + "\""));
    }

    @Test
    public void listHoldsTheShownApplications() {
        String list = call("/extend/app/extend-list").getJSONArray("data").toJSONString();
        assertTrue(list, list.contains("\"" + name + "\""));
        assertFalse(list, list.contains("hidden " + name));
    }

    /** An application of the list opens with a code for the user. */
    @Test
    public void openingAnApplicationHandsItACodeForTheUser() {
        Long id = null;
        // The list is scanned for the row named in setup to learn its generated id.
        for (Object item : call("/extend/app/extend-list").getJSONArray("data")) {
            if (name.equals(((JSONObject) item).getString("applicationName"))) {
                id = ((JSONObject) item).getLong("id");
            }
        }
        JSONObject data = call("/extend/app/click-application?id={id}", id).getJSONObject("data");
        String code = data.getString("code");
        // The application's first URL comes back with the code appended as a query parameter.
        assertEquals("http://127.0.0.1/a?code=" + code, data.getString("firstUrl"));
        // The code is stored together with the user and the store it was issued for.
        Map<String, Object> token = jdbc.queryForMap("select * from in_open_authorize_token where code = ?", code);
        assertEquals(((Number) app[1]).longValue(), ((Number) token.get("merchant_user_id")).longValue());
        assertEquals(((Number) app[2]).longValue(), ((Number) token.get("store_id")).longValue());
    }

    @Test
    public void unknownApplicationGetsNoCode() {
        // -1 matches no application.
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, "/extend/app/click-application?id=-1");
        assertEquals("999999", resp.getString("err_code"));
    }

    @Test
    public void loginIsNeeded() {
        String body = restTemplate.getForObject("/extend/app/extend-list", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
