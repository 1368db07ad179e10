/*
 * Checks /notice/new-notice over HTTP against a running application. A logged-in merchant user's
 * first page must start with the notice whose release time is latest. A request without a session
 * must get err_code 000006. Notices are written straight into the table with JdbcTemplate, and
 * users come from the helpers of UserControllerTest.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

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
public class NoticeControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Asks for page 1 with one notice per page, so only the first notice in the endpoint's order
     * comes back. It sets the JSON content type on the headers it is given, which changes the
     * caller's object.
     */
    private String newNotices(HttpHeaders session) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject("/notice/new-notice", new HttpEntity<>("{\"page\":{\"pageNO\":1,\"everyPageCount\":1}}", session), String.class);
    }

    /** The newest notice (by release time) heads the first page. */
    @Test
    public void newestNoticeComesFirst() {
        // The nanoTime suffix keeps the title unique, so the assertion cannot match a notice from
        // an earlier run.
        String title = "notice" + System.nanoTime();
        // The release time is 900 years ahead, so this notice sorts before every notice with an
        // ordinary release time.
        jdbc.update("insert into notice (title, content, type, status, release_time, create_time) values (?, 'Closed on Monday', 1, 1, "
                + "date_add(now(), interval 900 year), now())", title);
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Map<?, ?> body = JSON.parseObject(newNotices(UserControllerTest.login(restTemplate, (String) u[2])));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        List<?> notices = (List<?>) ((Map<?, ?>) body.get("data")).get("noticeList");
        // Only the first entry is checked, which matches the one-per-page request.
        assertEquals(title, ((Map<?, ?>) notices.get(0)).get("title"));
    }

    @Test
    public void loginIsNeeded() {
        // Fresh empty headers carry no login session, so the request goes out unauthenticated.
        String body = newNotices(new HttpHeaders());
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
