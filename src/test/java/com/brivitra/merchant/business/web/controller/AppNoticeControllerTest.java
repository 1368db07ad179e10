/*
 * Checks the app's message-centre endpoints against one merchant, which is set up with three
 * payments before each test. Each list endpoint is checked by its total count and by its amounts
 * in order, so the payments must narrow from merchant to store to clerk. The first-notice screens
 * must show the newest payment and notice. A login lacking the function, or no login at all, must
 * be refused.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's message centre: payments of the merchant / store / clerk and system notices, /notice/app/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppNoticeControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] app;

    /** The login's merchant took 10.00 at its store by its clerk (the login), 5.50 at its store by another clerk, 2.25 elsewhere. */
    @Before
    public void merchantWithThreePayments() {
        // Element 0 of the result is used as the merchant id, element 2 as the store id and
        // element 3 as the login's store-user id; the string codes given are what the login is set
        // up with.
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "21001", "31001", "41001", "31002", "41002");
        // Each entry holds an amount, a store id and a store-user id; 0 puts the payment outside
        // the login's store or clerk.
        Object[][] payments = {{"2.25", 0L, 0L}, {"5.50", app[2], 0L}, {"10.00", app[2], app[3]}};
        for (Object[] p : payments) {
            // Order numbers from the clock keep the rows apart; all three rows have status 1 and
            // the current time.
            jdbc.update("insert into agent_order_pay (merchant_id, store_id, store_user_id, amount, status, order_number, create_time, pay_time)"
                    + " values (?, ?, ?, ?, 1, ?, now(), now())", app[0], p[1], p[2], new BigDecimal((String) p[0]), "N" + System.nanoTime());
        }
    }

    private JSONObject data(String url) {
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, url);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONObject("data");
    }

    private void assertAmounts(String url, String... amounts) {
        // Page 1 with room for ten, more than the three payments, so the whole list comes back on
        // one page.
        JSONObject data = data(url + "?page.pageNO=1&page.everyPageCount=10");
        // totalCount must equal the expected count exactly; this works because each test gets its
        // own merchant from the @Before method.
        assertEquals(amounts.length, data.getJSONObject("page").getIntValue("totalCount"));
        JSONArray notices = data.getJSONArray("noticeDto");
        for (int i = 0; i < amounts.length; i++) {
            // compareTo ignores scale, so 10.00 matches 10.0 or 10, where equals would not. The
            // expected amounts are listed newest first, the reverse of the insert order.
            assertEquals(0, new BigDecimal(amounts[i]).compareTo(notices.getJSONObject(i).getBigDecimal("amount")));
        }
    }

    @Test
    public void tradeNoticesListTheMerchantsPayments() {
        // All three appear, because the merchant's list includes the payment outside its store.
        assertAmounts("/notice/app/trade-notice", "10.00", "5.50", "2.25");
    }

    @Test
    public void storeTradeNoticesListTheStoresPayments() {
        assertAmounts("/notice/app/store-trade-notice", "10.00", "5.50");
    }

    @Test
    public void clerkTradeNoticesListTheClerksPayments() {
        assertAmounts("/notice/app/clerk-trade-notice", "10.00");
    }

    @Test
    public void systemNoticesComeNewestFirst() {
        jdbc.update("insert into notice (title, content, type, status, release_time, create_time) values (?, 'Closed on Monday', 1, 1, now(), now())",
                "app notice " + System.nanoTime());
        // A page of one: totalCount still counts every notice in the table, and the single entry
        // must be the newest by release time, then by id.
        JSONObject data = data("/notice/app/system-notice?page.pageNO=1&page.everyPageCount=1");
        assertEquals(jdbc.queryForObject("select count(*) from notice", Integer.class).intValue(), data.getJSONObject("page").getIntValue("totalCount"));
        assertEquals(jdbc.queryForObject("select title from notice order by release_time desc, id desc limit 1", String.class),
                data.getJSONArray("systemNoticeDto").getJSONObject(0).getString("title"));
    }

    @Test
    public void firstNoticeShowsTheNewestPaymentAndNotice() {
        jdbc.update("insert into notice (title, content, type, status, release_time, create_time) values (?, 'Open', 1, 1, now(), now())", "N" + System.nanoTime());
        JSONObject data = data("/notice/app/first-notice");
        // The newest payment overall is the 10.00 one, inserted last.
        assertEquals(0, new BigDecimal("10.00").compareTo(data.getBigDecimal("tradeAmount")));
        assertEquals(jdbc.queryForObject("select title from notice order by release_time desc, id desc limit 1", String.class), data.getString("systemTitle"));
    }

    @Test
    public void storeAndClerkFirstNoticesShowTheirNewestPayment() {
        assertEquals(0, new BigDecimal("10.00").compareTo(data("/notice/app/store-first-notice").getBigDecimal("tradeAmount")));
        assertEquals(0, new BigDecimal("10.00").compareTo(data("/notice/app/clerk-first-notice").getBigDecimal("tradeAmount")));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        Object[] other = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "31001");
        // A login set up with only the code 31001 gets 000002; trim allows padding around the
        // code.
        assertEquals("000002", AppWithStoreUserControllerTest.call(restTemplate, other, "/notice/app/trade-notice").getString("err_code").trim());
    }

    @Test
    public void loginIsNeeded() {
        String body = restTemplate.getForObject("/notice/app/system-notice", String.class);
        // 000006 without a token.
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
