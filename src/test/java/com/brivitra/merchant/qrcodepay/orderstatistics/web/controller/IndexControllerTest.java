/*
 * Tests of the index order-count endpoints. Each test builds an order through
 * MerchantOrderCommonControllerTest.newOrder, grants the order's user a permission code, logs that
 * user in and reads the figures through get. The merchant count is checked on today's single
 * order. The manager count is also checked against an order inserted as paid yesterday, and a
 * missing grant must yield the permission error code.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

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
public class IndexControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Logs in with the login name in o[2], issues the GET and round-trips the result through JSON
     * text, so whatever UserControllerTest.get returns is read as a JSONObject.
     */
    private JSONObject get(Object[] o, String url) {
        return JSON.parseObject(JSON.toJSONString(UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) o[2]), url)));
    }

    @Test
    public void merchantSeesTodaysOrderCount() {
        // A merchant-level order, passed false; the assertions below expect it to be one order of
        // 5.00.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // Without this grant the same call answers with the permission error, as
        // countNeedsThePermission shows.
        UserControllerTest.grant(jdbc, o[1], "1001");
        JSONObject body = get(o, "/index/merchant-order-count");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, body.getJSONObject("data").getIntValue("frequency"));
        // moneySum is compared as a double with a 0.001 tolerance, so 5 and 5.00 both pass.
        assertEquals(5.0, body.getJSONObject("data").getDoubleValue("moneySum"), 0.001);
    }

    /** The manager's figures hold his store's orders of today and of yesterday. */
    @Test
    public void managerSeesTodaysAndYesterdaysOrderCount() {
        // A store order, passed true; o[3] is its store and o[5] the value this test reuses for a
        // second order number.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // Yesterday's 3.00 paid order for the same merchant and store. Prefixing "Y" keeps its
        // number apart from today's, so today's frequency stays 1 while the Formerly figures come
        // only from this order.
        jdbc.update("insert into agent_order_pay (merchant_id, store_id, order_number, amount, real_pay_amount, status, pay_entry, pay_type, pay_time, create_time) "
                + "values (?, ?, ?, 3.00, 3.00, 1, 1, 0, now() - interval 1 day, now() - interval 1 day)", o[0], o[3], "Y" + o[5]);
        // The manager endpoint is granted under a code of its own, distinct from the merchant's
        // "1001".
        UserControllerTest.grant(jdbc, o[1], "0001");
        JSONObject data = get(o, "/index/manager-order-count").getJSONObject("data");
        assertEquals(data.toString(), 1, data.getIntValue("frequency"));
        assertEquals(1, data.getIntValue("frequencyFormerly"));
        assertEquals(3.0, data.getDoubleValue("moneySumFormerly"), 0.001);
    }

    @Test
    public void countNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // The expected code is compared exactly, including its trailing space.
        assertEquals("000002 ", get(o, "/index/merchant-order-count").getString("err_code"));
    }
}
