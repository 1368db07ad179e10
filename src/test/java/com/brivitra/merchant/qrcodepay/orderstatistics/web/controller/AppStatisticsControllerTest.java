/*
 * Spring Boot tests of the app statistics endpoints. Before each test a new merchant user is made
 * and given an app token holding six function codes. The tests then write stores and paid orders
 * straight through JDBC and call the endpoints through AppPayControllerTest.call. The local call
 * helper asserts success, so tests that expect a refusal call AppPayControllerTest directly. Order
 * times are SQL expressions relative to the database's now() or curdate(), so they fall on the day
 * being asked for.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The merchant's home page figures in the app: totals, recent days, statement, rankings and pickers (/statistics/app/*), behind the functions granted. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppStatisticsControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Set in appUser before each test to {merchantId, userId, username, ...} as newMerchantUser
     * returns it.
     */
    private Object[] user;
    /**
     * Headers carrying the app token; userWithoutTheFunctionIsRefused replaces them with a
     * narrower token.
     */
    private HttpHeaders app;
    /**
     * Today's date in yyyy-MM-dd, taken from the test JVM's clock.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Inserts an enabled store and reads its id back by name, so each name must be unique; callers
     * append the username.
     */
    private long store(String name) {
        jdbc.update("insert into in_store (merchant_id, store_name, enable) values (?, ?, 1)", user[0], name);
        return jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, name);
    }

    /**
     * payTime is pasted into the SQL as an expression rather than bound, so callers pass fragments
     * such as now() - interval 1 minute or a quoted literal. Callers that do not care about the
     * store pass 0 as storeId.
     */
    private void order(String amount, long storeId, int payEntry, int terminal, String payTime) {
        jdbc.update("insert into agent_order_pay (merchant_id, store_id, amount, real_pay_amount, paid_in_amount, pay_entry, pay_terminal, status, order_number, create_time, pay_time)"
                + " values (?, ?, ?, ?, ?, ?, ?, 1, ?, now(), " + payTime + ")", user[0], storeId, amount, amount, amount, payEntry, terminal, "AS" + System.nanoTime());
    }

    @Before
    public void appUser() {
        user = UserControllerTest.newMerchantUser(jdbc);
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "21201", "21202", "21203", "21204", "21205", "21206");
    }

    private JSONObject call(String url, Object... vars) {
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, url, vars);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    @Test
    public void basicStatisticsSplitsTodaysTakings() {
        // The assertions expect pay_entry 0 under weixin and 1 under alipay, and terminal 2 under
        // app and 5 under qrcode: 10.00 + 5.00 = 15.00 over 2 orders.
        order("10.00", 0, 0, 2, "now() - interval 1 minute");
        order("5.00", 0, 1, 5, "now() - interval 1 minute");
        JSONObject data = call("/statistics/app/basic-statistics?time={t}", today).getJSONObject("data");
        assertEquals(today, data.getString("day"));
        assertEquals(15.0, data.getDoubleValue("totalIncome"), 0.001);
        assertEquals(2, data.getIntValue("totalOrders"));
        assertEquals(10.0, data.getDoubleValue("weixin"), 0.001);
        assertEquals(5.0, data.getDoubleValue("alipay"), 0.001);
        assertEquals(10.0, data.getDoubleValue("app"), 0.001);
        assertEquals(5.0, data.getDoubleValue("qrcode"), 0.001);
    }

    @Test
    public void overviewGivesTheTakingsOfTheLastDays() {
        // Paid at nine in the morning of yesterday by the database clock.
        order("7.00", 0, 0, 2, "curdate() - interval 1 day + interval 9 hour");
        // Here data is read as an array directly rather than as a nested object.
        JSONArray days = call("/statistics/app/overview?time=3").getJSONArray("data");
        assertEquals(3, days.size());
        // With time=3 the test expects three days, the third being yesterday with its 7.00 and the
        // first empty.
        JSONObject yesterday = days.getJSONObject(2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L)), yesterday.getString("day"));
        assertEquals(7.0, yesterday.getDoubleValue("totalIncome"), 0.001);
        assertEquals(0.0, days.getJSONObject(0).getDoubleValue("totalIncome"), 0.001);
    }

    @Test
    public void checkAccountTotalsThePeriod() {
        // Two orders on one day, 10.00 at terminal 2 and 4.00 at terminal 1, and an 8.00 order on
        // the next day that the range must leave out.
        order("10.00", 0, 0, 2, "'2026-03-01 10:00:00'");
        order("4.00", 0, 0, 1, "'2026-03-01 11:00:00'");
        order("8.00", 0, 0, 1, "'2026-03-02 11:00:00'");
        JSONObject data = call("/statistics/app/check-account?startTime=2026-03-01 00:00&endTime=2026-03-01 23:59").getJSONObject("data");
        // 10.00 + 4.00 = 14.00 over 2 orders. The terminal 1 order is expected under pc, and the
        // single terminal 2 order under appNumber.
        assertEquals(14.0, data.getDoubleValue("totalIncome"), 0.001);
        assertEquals(2, data.getIntValue("totalOrdersNumber"));
        assertEquals(4.0, data.getDoubleValue("pc"), 0.001);
        assertEquals(1, data.getIntValue("appNumber"));
    }

    @Test
    public void rankingOrdersYesterdaysStores() {
        long small = store("small" + user[2]);
        long big = store("big" + user[2]);
        // curdate() minus twelve hours is noon yesterday, which ranking=day is expected to cover.
        order("3.00", small, 0, 2, "curdate() - interval 12 hour");
        order("30.00", big, 0, 2, "curdate() - interval 12 hour");
        JSONArray ranking = call("/statistics/app/ranking?type=1&ranking=day").getJSONArray("data");
        assertEquals(2, ranking.size());
        // type=1 is expected to rank stores by takings with the largest first, so big comes before
        // small.
        assertEquals("big" + user[2], ranking.getJSONObject(0).getString("storeName"));
        assertEquals(30.0, ranking.getJSONObject(0).getDoubleValue("totalIncome"), 0.001);
    }

    @Test
    public void rankingNeedsAType() {
        // Called without the success check of the local call helper, since the refusal is what is
        // asserted; the message text is compared exactly.
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/statistics/app/ranking?ranking=day");
        assertEquals("排名状态不能为空", resp.getString("err_msg"));
    }

    @Test
    public void searchStoreNameListsTheMerchantsStores() {
        long id = store("shop" + user[2]);
        JSONArray stores = call("/statistics/app/search-store-name").getJSONObject("data").getJSONArray("storeNameDto");
        assertEquals(1, stores.size());
        assertEquals(id, stores.getJSONObject(0).getLongValue("storeId"));
        assertEquals("shop" + user[2], stores.getJSONObject(0).getString("storeName"));
    }

    @Test
    public void searchUserRealnameListsTheStoresClerks() {
        long storeId = store("shop" + user[2]);
        // An enabled clerk of that store, named with the username so the realname is unique.
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, enable) values (?, ?, ?, 1)", user[0], storeId, "clerk" + user[2]);
        JSONArray clerks = call("/statistics/app/search-user-realname?storeId={s}", storeId).getJSONObject("data").getJSONArray("storeUserRealnameDto");
        assertEquals(1, clerks.size());
        assertEquals("clerk" + user[2], clerks.getJSONObject(0).getString("realname"));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        // A token holding only 21202; the test expects basic-statistics to be refused with it.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "21202");
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/statistics/app/basic-statistics?time={t}", today);
        assertEquals("000002", resp.getString("err_code").trim());
    }
}
