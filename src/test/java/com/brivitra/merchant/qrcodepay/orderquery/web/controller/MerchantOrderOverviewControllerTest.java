/*
 * Spring Boot tests of the merchant overview endpoints: today's and this month's takings, the
 * order list, the daily chart, the store user ranking, one store user's order list and the
 * per-store export. Each test builds its merchant and its 5.00 order with
 * MerchantOrderCommonControllerTest.newOrder, grants a function code and logs in through
 * UserControllerTest. The manager test adds an app card payment through cardPay, so its sums take
 * in both orders.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Map;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantOrderOverviewControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * The same JSON post helper as in the other order tests; it sets the content type on the
     * shared session headers.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void overviewShowsTodaysAndThisMonthsTakings() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1325");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        JSONObject body = JSON.parseObject(JSON.toJSONString(UserControllerTest.get(restTemplate, session, "/order/search-overview/order-money-time")));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The single 5.00 order was paid just now, so it counts in both the day and the month
        // totals; compareTo ignores scale.
        assertEquals(0, body.getJSONObject("data").getBigDecimal("toDayAmount").compareTo(new BigDecimal("5")));
        assertEquals(0, body.getJSONObject("data").getBigDecimal("toMonthAmount").compareTo(new BigDecimal("5")));
    }

    @Test
    public void overviewListsTheMerchantsOrders() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1323");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/search-list/order-list", "{}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, body.getJSONObject("data").getJSONArray("list").size());
        assertEquals(o[5], body.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("orderNumber"));
    }

    @Test
    public void orderChartCountsTodaysOrders() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "1342");
        // The test expects today's date among the returned dateTime labels for time 7 with an
        // empty startTime.
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order/statisticsOrderFor", "{\"time\": 7, \"startTime\": \"\"}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject chart = body.getJSONObject("data");
        // Finds today's slot by its ISO date label, then reads the sum and the count at the same
        // index of the sun and number arrays. indexOf gives -1 when today is missing, and the
        // reads below then fail.
        int today = chart.getJSONArray("dateTime").indexOf(java.time.LocalDate.now().toString());
        assertEquals(chart.toString(), 5.0, chart.getJSONArray("sun").getDoubleValue(today), 0.001);
        assertEquals(1, chart.getJSONArray("number").getIntValue(today));
    }

    @Test
    public void overviewNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) o[2]), "/order/search-overview/order-money-time");
        assertEquals(body.toString(), "000002 ", body.get("err_code"));
    }

    /**
     * The store manager's order of 5.00 and his card payment of 2.50 booked in the app: he is ranked with both in his store, his daily
     * list holds both, and the per-store export gives the store's two payments.
     */
    @Test
    public void managerRanksHisStoresCashiersAndListsTheirOrders() throws Exception {
        // true makes newOrder add a store user linked to the login and record the order under it.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest.payingMerchant(jdbc, o);
        // The booking is made by the same merchant user, and the assertions expect it to be
        // credited to the same store user and store.
        String card = MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, o, "2.50");
        for (String code : new String[] {"0341", "0350", "1330"}) {
            UserControllerTest.grant(jdbc, o[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        JSONObject ranking = post(session, "/order/search-overview/store-user-pay", "{}").getJSONObject("data");
        assertEquals(ranking.toString(), 1, ranking.getJSONArray("list").size());
        // o[6] is the store user id that newOrder created for the manager.
        assertEquals(((Number) o[6]).longValue(), ranking.getJSONArray("list").getJSONObject(0).getLongValue("storeUserId"));
        // 5.00 from newOrder plus 2.50 from the card payment gives 7.5.
        assertEquals(7.5, ranking.getJSONArray("list").getJSONObject(0).getDoubleValue("moneySum"), 0.001);
        // The request nests storeUserId inside dto.
        JSONObject daily = post(session, "/order/search-overview/store-user-order-info", "{\"dto\": {\"storeUserId\": " + o[6] + "}}").getJSONObject("data");
        assertEquals(daily.toString(), 2, daily.getJSONObject("page").getIntValue("totalCount"));
        assertTrue(daily.toString(), daily.toString().contains(card) && daily.toString().contains((String) o[5]));
        String export = new String(restTemplate.exchange("/order/business/export/orderList?dto.storeId={s}", org.springframework.http.HttpMethod.GET,
                new HttpEntity<>(session), byte[].class, o[3]).getBody(), "GBK");
        // newOrder uses one tag as both store name and order number, so this matches the store's
        // export line: the name, the count 2 and the sum 7.50.
        assertTrue(export, export.contains(o[5] + ",2,7.50,"));
    }
}
