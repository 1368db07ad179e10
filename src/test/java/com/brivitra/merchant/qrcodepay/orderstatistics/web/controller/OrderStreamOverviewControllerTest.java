/*
 * Tests of the merchant overview of the order stream: today's order count and amount, the rule
 * that a start time needs an end time, the permission check and the pie chart by pay entry. Each
 * test creates an order through MerchantOrderCommonControllerTest.newOrder, grants code "22101" or
 * "22103" where needed, logs in and posts JSON through post. The pie test adds two card payments
 * through the app before reading the chart.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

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
public class OrderStreamOverviewControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Sets the JSON content type on the passed headers themselves, then posts and parses the
     * string response.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void merchantCountsTodaysTakings() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "22101");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/order-count", "{\"time\": 0}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, body.getJSONObject("data").getIntValue("orderTotal"));
        // BigDecimal.compareTo ignores scale, so 5, 5.0 and 5.00 all match, where equals would
        // fail on a differing scale.
        assertEquals(0, body.getJSONObject("data").getBigDecimal("orderAmount").compareTo(new java.math.BigDecimal("5")));
    }

    @Test
    public void aStartTimeNeedsAnEndTime() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        UserControllerTest.grant(jdbc, o[1], "22101");
        // A start time with no end time is refused with success false even though the permission
        // is granted.
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/order-count", "{\"startTime\": \"2020-01-01\"}");
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
    }

    @Test
    public void countNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/order-count", "{\"time\": 0}");
        // Same call as merchantCountsTodaysTakings without the grant; the code is compared with
        // its trailing space.
        assertEquals(body.toString(), "000002 ", body.getString("err_code"));
    }

    /** Today's Alipay order and two card payments booked in the app: the pie by pay entry sizes each entry by its orders. */
    @Test
    public void pieChartSizesThePayEntries() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // Called before the two card payments so they can be booked in the app.
        AppPayControllerTest.payingMerchant(jdbc, o);
        // Two card payments of 1.00 and 2.00 make the card entry's size 2, next to newOrder's
        // single order counted under the Alipay entry.
        MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, o, "1.00");
        MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, o, "2.00");
        UserControllerTest.grant(jdbc, o[1], "22103");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/pie-chart", "{\"time\": 0, \"statisticalMethod\": \"paymentMethod\"}");
        // Collects name to value from the pie items so the check does not depend on the order the
        // items come back in.
        JSONObject sizes = new JSONObject();
        for (Object item : body.getJSONArray("data")) {
            sizes.put(((JSONObject) item).getString("name"), ((JSONObject) item).get("value"));
        }
        // MapSortField sorts the keys when serialising, so the exact string comparison is stable.
        assertEquals(body.toString(), "{\"支付宝\":1,\"银行卡\":2}", JSON.toJSONString(sizes, com.alibaba.fastjson.serializer.SerializerFeature.MapSortField));
    }
}
