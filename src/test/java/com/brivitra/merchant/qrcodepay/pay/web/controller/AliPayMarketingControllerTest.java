/*
 * Drives the red-packet campaign pages over HTTP on a random port. The entrance page must echo the
 * campaign and app ids into its form, and posting that form draws a prize. Before each test the
 * query bean's url is moved to this server's port, so the draw calls back into the running
 * application. After each test the saved url is put back. The campaign id and mobile both come
 * from one nanoTime reading, so separate runs don't share a day's draw.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.AliPayMarketingQuery;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/** An Alipay red-packet campaign: /ali-marketing/entrance shows the form, /ali-marketing/receive draws through the gateway's stand-in. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliPayMarketingControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private AliPayMarketingQuery query;
    @LocalServerPort
    private int port;

    private Object target;
    private String url;
    private String appId;
    private String camp;
    private String mobile;

    /** The gateway's address moves to the test's port; the campaign is the seeded Alipay ISV's. */
    @Before
    public void setUp() {
        // AopTestUtils unwraps any Spring proxy, so the field read and set below is the one the
        // bean's own code uses.
        target = AopTestUtils.getTargetObject(query);
        url = (String) ReflectionTestUtils.getField(target, "url");
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        long n = System.nanoTime();
        appId = AppPayControllerTest.aliAppId(jdbc);
        camp = "camp" + n;
        // The result is 137 plus the last eight digits of n, zero-padded: n = 1234567 gives
        // 13701234567.
        mobile = String.format("137%08d", n % 100000000L);
    }

    @After
    public void restore() {
        // Puts back the saved address, because other test classes reusing the cached context would
        // otherwise still call this test's port.
        ReflectionTestUtils.setField(target, "url", url);
    }

    /**
     * Posts the fields the entrance form carries; the app id is a parameter so the failure test
     * can send one that has no ISV.
     */
    private String receive(String app) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("campId", camp);
        form.add("appId", app);
        form.add("bindMobile", mobile);
        return restTemplate.postForObject("/ali-marketing/receive", form, String.class);
    }

    /** The entrance carries the campaign into the form; the draw shows the masked mobile and the prize; a second draw that day is refused. */
    @Test
    public void receiveShowsThePrizeOncePerDay() {
        String page = restTemplate.getForObject("/ali-marketing/entrance?activityId={c}&appId={a}", String.class, camp, appId);
        assertTrue(page, page.contains("name=\"campId\" value=\"" + camp + "\"") && page.contains("name=\"appId\" value=\"" + appId + "\""));
        page = receive(appId);
        // Masking keeps the first three and last four digits: 13701234567 becomes 137****4567.
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        // (?s) lets .* span the page's line breaks, and the prize must appear as 0. followed by
        // exactly two digits.
        assertTrue(page, page.contains("<p>success</p>") && page.contains("<p>" + masked + "</p>") && page.matches("(?s).*<p>0\\.\\d\\d</p>.*"));
        page = receive(appId);
        assertTrue(page, page.contains("<p>onlyOne</p>") && !page.contains(masked));
    }

    /** An app id with no ISV fails before any draw. */
    @Test
    public void unknownAppFails() {
        String page = receive("none" + appId);
        assertTrue(page, page.contains("<p>fail</p>") && !page.contains("****"));
    }
}
