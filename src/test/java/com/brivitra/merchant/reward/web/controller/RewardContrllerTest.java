/*
 * Runs the application on a random port and drives the /product/reward endpoints with merchant
 * sessions. It seeds stores, staff and reward orders through JDBC and reads the reward tables
 * back. Most requests are POSTs built by post(), which keeps the login headers and sends JSON;
 * some send their parameters in the query string with no body. login must come first in each test,
 * since it sets the user field that the seeding and assertions read.
 */
package com.brivitra.merchant.reward.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class RewardContrllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Set by login; index 0 is the merchant id that the seeded rows and queries use.
     */
    private Object[] user;

    /** A merchant user with those permissions; returns its session. */
    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        return UserControllerTest.login(restTemplate, (String) user[2]);
    }

    /** A store and one of its staff, rewarded 8.00 (paid) and 3.00 (unpaid); returns {storeUserId, paidOrderId}. */
    private Long[] staffWithRewards(Object merchantId) {
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, 'Shop A')", merchantId);
        // max(id) for the merchant picks the store just inserted, as ids grow with each insert;
        // the same holds for the staff row below.
        Long storeId = jdbc.queryForObject("select max(id) from in_store where merchant_id = ?", Long.class, merchantId);
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, type, enable) values (?, ?, 'Ann', 2, 1)", merchantId, storeId);
        Long staffId = jdbc.queryForObject("select max(id) from in_store_user where merchant_id = ?", Long.class, merchantId);
        // One insert writes both orders: the R order with status 1 and a pay time, and the W order
        // with status 0 and none.
        jdbc.update("insert into agent_reward_order (merchant_id, store_id, store_user_id, order_number, order_amount, status, type, create_time, pay_time) "
                + "values (?, ?, ?, ?, 8.00, 1, 0, now(), now()), (?, ?, ?, ?, 3.00, 0, 0, now(), null)",
                merchantId, storeId, staffId, "R" + staffId, merchantId, storeId, staffId, "W" + staffId);
        return new Long[] {staffId, jdbc.queryForObject("select id from agent_reward_order where order_number = ?", Long.class, "R" + staffId)};
    }

    /**
     * Copies the session into a fresh HttpHeaders, so setting the JSON content type leaves the
     * caller's session untouched. json may be null when the parameters ride in the query string.
     */
    private Map<?, ?> post(HttpHeaders session, String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(json, headers), Map.class).getBody();
    }

    @Test
    public void settingSaveStoresTheFixedAmountsAndThePercent() {
        HttpHeaders session = login("90005", "90004");
        Map<?, ?> body = post(session, "/product/reward/setting/save?fixationFee=1,5.5&rewardPercent=10", null);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // A second save replaces the first. The expected rows are 2.00 and 5.50 only, so the 1.00
        // from the first save is gone and 5.50 appears once.
        post(session, "/product/reward/setting/save?fixationFee=2,5.5&rewardPercent=12", null);
        assertEquals(Arrays.asList("2.00", "5.50"), jdbc.queryForList(
                "select cast(fixation_fee as char) from agent_reward_fixation where merchant_id = ? order by fixation_fee", String.class, user[0]));
        assertEquals("12", jdbc.queryForObject("select reward_percent from agent_reward_setting where merchant_id = ?", String.class, user[0]));
        Map<?, ?> data = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/product/reward/setting/info").get("data");
        // The info endpoint joins the stored amounts back into one comma-separated string.
        assertEquals("2.00,5.50", data.get("fixationFee"));
        assertEquals("12", data.get("rewardPercent"));
    }

    @Test
    public void settingSaveRefusesAnAmountThatIsNoNumber() {
        HttpHeaders session = login("90005");
        Map<?, ?> body = post(session, "/product/reward/setting/save?fixationFee=abc&rewardPercent=10", null);
        assertEquals(Boolean.FALSE, body.get("success"));
        // No setting row is written when the save fails.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from agent_reward_setting where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void staffListShowsTheMerchantsStaffWithTheirPaidRewards() {
        HttpHeaders session = login("90006");
        Long[] staff = staffWithRewards(user[0]);
        // Creates a second merchant with the same kind of data; its staff must not appear in this
        // merchant's list.
        staffWithRewards(UserControllerTest.newMerchantUser(jdbc)[0]);
        Map<?, ?> data = (Map<?, ?>) post(session, "/product/reward/search/user", "{}").get("data");
        List<?> list = (List<?>) data.get("rewardStaffCommons");
        assertEquals(data.toString(), 1, list.size());
        Map<?, ?> ann = (Map<?, ?>) list.get(0);
        // Compared with intValue because the JSON map holds small numbers as Integer.
        assertEquals(staff[0].intValue(), ann.get("id"));
        assertEquals("Shop A", ann.get("storeName"));
        // Only the paid 8.00 order counts; the unpaid 3.00 order is left out of sumMoney.
        assertEquals(8.0, ((Number) ann.get("sumMoney")).doubleValue(), 0.001);
        assertTrue(ann.toString(), ((String) ann.get("rewardUrl")).endsWith("storeUserId=" + staff[0]));
    }

    @Test
    public void statisticsSumThePaidRewardsPerStaffAndListEveryOrder() {
        HttpHeaders session = login("90012", "90013");
        Long[] staff = staffWithRewards(user[0]);
        List<?> sums = (List<?>) ((Map<?, ?>) post(session, "/product/reward/statistics/search", "{}").get("data")).get("rewardOrderCommons");
        assertEquals(sums.toString(), 1, sums.size());
        // number counts paid orders only: 1 of the staff member's 2 orders.
        assertEquals(1, ((Map<?, ?>) sums.get(0)).get("number"));
        assertEquals(8.0, ((Number) ((Map<?, ?>) sums.get(0)).get("sumMoney")).doubleValue(), 0.001);
        Map<?, ?> info = (Map<?, ?>) post(session, "/product/reward/statistics/info", "{\"rewardOrderCommon\":{\"storeUserId\":" + staff[0] + "}}").get("data");
        // The info view for one staff member counts both orders, paid and unpaid, and the test
        // expects the unpaid W order to come first.
        assertEquals(info.toString(), 2, info.get("number"));
        assertEquals("W" + staff[0], ((Map<?, ?>) ((List<?>) info.get("rewardOrderCommons")).get(0)).get("orderNumber"));
    }

    @Test
    public void refundNeedsTheLoginPassword() {
        // No permission codes are granted here.
        HttpHeaders session = login();
        Long[] staff = staffWithRewards(user[0]);
        // Dotted parameter names fill the nested rewardOrderCommon fields from the query string.
        Map<?, ?> body = post(session, "/product/reward/refund?rewardOrderCommon.rewardOrderId=" + staff[1]
                + "&rewardOrderCommon.password=wrong&rewardOrderCommon.refundAmount=8", null);
        assertEquals(body.toString(), "000003", body.get("err_code"));
        // The paid order keeps status 1 after the refused refund.
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_reward_order where id = ?", Integer.class, staff[1]));
    }

    @Test
    public void detailPageOffersRefundAndExportToALoggedInUser() {
        HttpHeaders session = login();
        // Sends only the session headers on a GET and reads the page as text.
        String page = restTemplate.exchange("/product/reward/reward-detailed", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody();
        assertTrue(page, page.contains("action=\"/product/reward/refund\"") && page.contains("name=\"rewardOrderCommon.password\""));
        assertTrue(page, page.contains("href=\"/product/reward/statistics/info/export\""));
        // Without a session, the page carries none of the refund or export form fields.
        String anonymous = restTemplate.getForObject("/product/reward/reward-detailed", String.class);
        assertTrue(anonymous, !anonymous.contains("rewardOrderCommon"));
    }
}
