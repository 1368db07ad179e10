package com.brivitra.merchant.openapp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Map;

import org.junit.Before;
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

/**
 * Drives the merchant back office's open-application endpoints over HTTP on a random port and
 * checks their effect in in_merchant_application. Before each test a new merchant user is created,
 * granted the six permission codes 1501 to 1506, and logged in. The resulting session headers
 * carry a JSON content type and are used both by post() and by UserControllerTest.get. create()
 * adds an application through the endpoint and reads back its id and appid, which the other tests
 * pass to search, info, edit, reset-key and submit-review; permissionIsNeeded uses a second user
 * with no grants instead.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ApplicationControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Row from newMerchantUser: index 0 is the merchant id, 1 is the user the permissions are
     * granted to, and 2 is what login takes.
     */
    private Object[] user;
    /**
     * Rebuilt before every test; holds the login headers plus the JSON content type.
     */
    private HttpHeaders session;

    /** A merchant administrator holding the open-application permissions, logged in. */
    @Before
    public void login() {
        user = UserControllerTest.newMerchantUser(jdbc);
        // Each code is granted to the user separately; a user without them is refused, as
        // permissionIsNeeded shows for create.
        for (String code : new String[] {"1501", "1502", "1503", "1504", "1505", "1506"}) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        // Set once on the session, so every request that reuses these headers, GETs included,
        // declares JSON.
        session.setContentType(MediaType.APPLICATION_JSON);
    }

    private Map<?, ?> post(String url, String json) {
        // The body is a ready JSON string and the answer is read as a Map.
        return restTemplate.postForObject(url, new HttpEntity<>(json, session), Map.class);
    }

    /** Creates an application of the user's merchant; returns {id, appid}. */
    private Object[] create(String name) {
        // The JSON is built by concatenation, so name must not contain quotes or backslashes.
        Map<?, ?> body = post("/application/create", "{\"applicationName\":\"" + name + "\",\"isShow\":1,\"firstUrl\":\"http://127.0.0.1/app\"}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // queryForMap needs exactly one row; the merchant is new for each test, so each name is
        // used only once.
        Map<String, Object> row = jdbc.queryForMap("select id, appid from in_merchant_application where merchant_id = ? and application_name = ?", user[0], name);
        return new Object[] {row.get("id"), row.get("appid")};
    }

    @Test
    public void createAddsAnApplicationWithItsKey() {
        Object[] app = create("shop app");
        Map<String, Object> row = jdbc.queryForMap("select appsecret, status, first_url from in_merchant_application where id = ?", app[0]);
        // The secret generated on create is 32 characters long, and the new application starts
        // with status 0.
        assertEquals(32, row.get("appsecret").toString().length());
        assertEquals(0, ((Number) row.get("status")).intValue());
        assertEquals("http://127.0.0.1/app", row.get("first_url"));
    }

    @Test
    public void searchAndInfoShowTheMerchantsApplication() {
        Object[] app = create("listed app");
        // Asks for the first page of ten; the merchant is new, so its application appears on it.
        Map<?, ?> list = post("/application/search", "{\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertTrue(list.toString(), list.toString().contains(app[1].toString()));
        Map<?, ?> info = UserControllerTest.get(restTemplate, session, "/application/info?id={id}", app[0]);
        assertEquals(info.toString(), app[1], ((Map<?, ?>) info.get("data")).get("appid"));
        // The ids are compared as int because the database row and the JSON may give different
        // Number types.
        assertEquals(info.toString(), ((Number) app[0]).intValue(), ((Number) ((Map<?, ?>) info.get("data")).get("id")).intValue());
        // The info answer carries the same secret as the stored row.
        assertEquals(jdbc.queryForObject("select appsecret from in_merchant_application where id = ?", String.class, app[0]),
                ((Map<?, ?>) info.get("data")).get("appSecret"));
    }

    @Test
    public void editRenamesTheApplication() {
        Object[] app = create("old name");
        // The application is addressed by appid here, not by id.
        Map<?, ?> body = post("/application/edit", "{\"appid\":\"" + app[1] + "\",\"applicationName\":\"new name\",\"isShow\":0}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("new name", jdbc.queryForObject("select application_name from in_merchant_application where id = ?", String.class, app[0]));
    }

    @Test
    public void resetKeyGivesANewSecret() {
        Object[] app = create("keyed app");
        String before = jdbc.queryForObject("select appsecret from in_merchant_application where id = ?", String.class, app[0]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/application/reset-key?id={id}", app[0]);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Only inequality is checked: the new secret differs from the old one.
        assertNotEquals(before, jdbc.queryForObject("select appsecret from in_merchant_application where id = ?", String.class, app[0]));
    }

    @Test
    public void submitReviewPutsItUnderReview() {
        Object[] app = create("reviewed app");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/application/submit-review?id={id}", app[0]);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Submitting for review moves the status from 0 to 1.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from in_merchant_application where id = ?", Integer.class, app[0]));
    }

    @Test
    public void permissionIsNeeded() {
        // A second merchant user with no permission codes granted.
        Object[] other = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders plain = UserControllerTest.login(restTemplate, (String) other[2]);
        plain.setContentType(MediaType.APPLICATION_JSON);
        Map<?, ?> body = restTemplate.postForObject("/application/create", new HttpEntity<>("{\"applicationName\":\"x\",\"isShow\":1}", plain), Map.class);
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
        // The refused create added no application for that merchant.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_merchant_application where merchant_id = ?", Integer.class, other[0]));
    }
}
