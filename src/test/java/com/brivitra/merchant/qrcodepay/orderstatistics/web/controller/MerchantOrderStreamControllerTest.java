/*
 * Tests of the merchant-wide order stream under /order-stream/merchant: per-store counts, store
 * details with a cashier filter, a single order's detail, the Excel export and the range limit.
 * Each test builds an order with MerchantOrderCommonControllerTest.newOrder, grants permission
 * codes and posts JSON through post with the logged-in session. The longer test adds an
 * administrator on the same merchant whose app card payment has no cashier. It then reads the same
 * orders through the list, the detail and the export, and tries a range that is too long.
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
public class MerchantOrderStreamControllerTest {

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
    public void merchantCountsTakingsPerStore() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // Without this grant the same call fails, as storeCountNeedsThePermission shows.
        UserControllerTest.grant(jdbc, o[1], "22104");
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/store-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The merchant's only order makes one store entry, named by the value newOrder returns in
        // o[5].
        JSONObject store = body.getJSONObject("data").getJSONArray("storeCount").getJSONObject(0);
        assertEquals(o[5], store.getString("storeName"));
        assertEquals(1, store.getIntValue("orderTotal"));
        // The page object reports the total number of stores, 1 here.
        assertEquals(1, body.getJSONObject("data").getJSONObject("page").getIntValue("totalCount"));
    }

    @Test
    public void storeCountNeedsThePermission() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/merchant/store-count", "{\"time\": 0, \"page\": {}}");
        // The expected code is compared exactly, including its trailing space.
        assertEquals(body.toString(), "000002 ", body.getString("err_code"));
    }

    /**
     * The manager's order and the administrator's card payment booked in the app: the store details name the merchant for the order
     * taken without a cashier and filter on the cashier, the order detail has amount, entry and pay time, the export lists both, and a
     * range of more than 31 days is refused.
     */
    @Test
    public void storeDetailsOrderDetailsAndExportOfTodaysOrders() throws Exception {
        // m is the manager's store order: m[0] is the merchant, m[5] its order number and m[6] the
        // store user passed as storeUserId below.
        Object[] m = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        Object[] a = UserControllerTest.newMerchantUser(jdbc);
        // The administrator's own merchant row is dropped and his user moved onto m's merchant, so
        // both users share one merchant.
        jdbc.update("delete from in_merchant where id = ?", a[0]);
        jdbc.update("update in_merchant_user set merchant_id = ? where id = ?", m[0], a[1]);
        AppPayControllerTest.payingMerchant(jdbc, m);
        // The card payment is booked by the administrator, so the order has no cashier of the
        // store.
        String card = MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, new Object[] {m[0], a[1], a[2]}, "2.50");
        // All three codes go to the administrator, a[1], since his session makes every call below.
        for (String code : new String[] {"22105", "22106", "22108"}) {
            UserControllerTest.grant(jdbc, a[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) a[2]);
        // The merchant's name, which the store details are expected to show as realName for the
        // order taken without a cashier.
        String shop = jdbc.queryForObject("select name from in_merchant where id = ?", String.class, m[0]);

        JSONObject rows = new JSONObject();
        // Maps each order number to "realName totalFee", so both the name and the amount are
        // checked with one lookup.
        for (Object row : post(session, "/order-stream/merchant/store-details", "{\"time\": 0, \"page\": {}}").getJSONObject("data").getJSONArray("storeDetails")) {
            rows.put(((JSONObject) row).getString("orderNumber"), ((JSONObject) row).getString("realName") + " " + ((JSONObject) row).getString("totalFee"));
        }
        // The manager's order shows m[5] as its realName with 5.00.
        assertEquals(rows.toString(), m[5] + " 5.00", rows.getString((String) m[5]));
        assertEquals(rows.toString(), shop + " 2.50", rows.getString(card));
        // Filtering on the store user m[6] leaves only the manager's order; the administrator's
        // payment has no cashier to match.
        JSONObject one = post(session, "/order-stream/merchant/store-details", "{\"time\": 0, \"storeUserId\": " + m[6] + ", \"page\": {}}").getJSONObject("data");
        assertEquals(one.toString(), 1, one.getJSONArray("storeDetails").size());
        assertEquals(m[5], one.getJSONArray("storeDetails").getJSONObject(0).getString("orderNumber"));

        JSONObject detail = post(session, "/order-stream/merchant/order-details", "{\"orderNumber\": \"" + card + "\"}").getJSONObject("data").getJSONObject("orderPayDetail");
        assertEquals(detail.toString(), 2.5, detail.getDoubleValue("totalFee"), 0.001);
        // 2 is the payEntry the app card payment is stored with.
        assertEquals(2, detail.getIntValue("payEntry"));
        // payTime comes back as epoch milliseconds and must equal the pay_time of the database row
        // exactly.
        assertEquals(jdbc.queryForObject("select pay_time from agent_order_pay where order_number = ?", java.util.Date.class, card).getTime(), detail.getLongValue("payTime"));

        // The export takes the range as the query parameter time=0 and returns the workbook as
        // bytes.
        byte[] book = restTemplate.exchange("/order-stream/merchant/orderDetails-export?time=0", org.springframework.http.HttpMethod.GET, new HttpEntity<>(session), byte[].class).getBody();
        org.apache.poi.ss.usermodel.Sheet sheet = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(book)).getSheetAt(0);
        StringBuilder text = new StringBuilder();
        // Joins cells 1 and 4 of every row, header included, into one text. The check then looks
        // for a row with m[5] in both cells and a row whose cell 1 is the card payment's number.
        for (org.apache.poi.ss.usermodel.Row row : sheet) {
            text.append(row.getCell(1).getStringCellValue()).append('|').append(row.getCell(4).getStringCellValue()).append('\n');
        }
        assertTrue(text.toString(), text.indexOf(m[5] + "|" + m[5]) >= 0 && text.indexOf(card + "|") >= 0);

        // From 2026-01-01 to 2026-03-01 is 31 + 28 = 59 days, beyond the 31-day limit, so success
        // must be false.
        JSONObject refused = post(session, "/order-stream/merchant/store-details", "{\"startTime\": \"2026-01-01 00:00:00\", \"endTime\": \"2026-03-01 00:00:00\", \"page\": {}}");
        assertEquals(refused.toString(), Boolean.FALSE, refused.get("success"));
    }
}
