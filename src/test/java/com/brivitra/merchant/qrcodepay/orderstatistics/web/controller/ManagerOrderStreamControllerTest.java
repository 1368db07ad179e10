/*
 * Tests of the manager's order stream under /order-stream/store: cashier counts, the details list,
 * a single order's detail and the Excel overview export. Each test builds a store order with
 * newOrder(jdbc, true), grants the codes the endpoints need, logs in and posts JSON through post.
 * The body {"time": 0, "page": {}} is expected to cover the orders made during the test. A second
 * user is attached to the same merchant where a test needs a payment taken outside the manager's
 * store.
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
public class ManagerOrderStreamControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    /**
     * Sets the JSON content type on the passed headers themselves, so a session reused for later
     * posts keeps it. The string response is then parsed into a JSONObject.
     */
    private JSONObject post(HttpHeaders session, String url, String json) {
        session.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, session), String.class));
    }

    @Test
    public void managerCountsTakingsPerCashier() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        UserControllerTest.grant(jdbc, o[1], "22204");
        // The manager logs in with o[2], the login name newOrder returned.
        JSONObject body = post(UserControllerTest.login(restTemplate, (String) o[2]), "/order-stream/store/cashier-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Only the first cashier entry is read, since the fresh order is the only one in the
        // store.
        JSONObject cashier = body.getJSONObject("data").getJSONArray("cashier").getJSONObject(0);
        // The cashier's realName is expected to equal o[5] as returned by newOrder.
        assertEquals(o[5], cashier.getString("realName"));
        assertEquals(1, cashier.getIntValue("orderTotal"));
    }

    @Test
    public void cashierCountNeedsALogin() {
        HttpHeaders headers = new HttpHeaders();
        // Fresh headers carry no session, so the answer is the login error instead of the
        // permission error.
        JSONObject body = post(headers, "/order-stream/store/cashier-count", "{\"time\": 0, \"page\": {}}");
        assertEquals(body.toString(), "000006", body.getString("err_code"));
    }

    /**
     * The manager's card payment of 2.50 booked in the app: his details rows carry its number and amount and its detail shows it; the
     * administrator's payment, taken outside his store, has no detail for him.
     */
    @Test
    public void managerDetailsOfHisStoreOnly() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // A second user, made with its own merchant row, which the next two lines delete before
        // moving the user onto o's merchant. This leaves one merchant with two users.
        Object[] a = UserControllerTest.newMerchantUser(jdbc);
        jdbc.update("delete from in_merchant where id = ?", a[0]);
        jdbc.update("update in_merchant_user set merchant_id = ? where id = ?", o[0], a[1]);
        // payingMerchant is called on o before the card payments are booked through the app.
        AppPayControllerTest.payingMerchant(jdbc, o);
        // Returns the order number of the new 2.50 payment, booked as the manager from the
        // positions cardPay reads in o.
        String card = MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, o, "2.50");
        // The array repeats o's layout, merchant id, user id and login name, with the
        // administrator's user and login, so this 9.00 payment is taken by him.
        String other = MerchantOrderCommonControllerTest.cardPay(restTemplate, redis, new Object[] {o[0], a[1], a[2]}, "9.00");
        // Two codes are granted, one for the details list and one for the single order detail
        // called below.
        UserControllerTest.grant(jdbc, o[1], "22206");
        UserControllerTest.grant(jdbc, o[1], "22207");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) o[2]);
        JSONObject rows = new JSONObject();
        // Collects the details rows as order number to totalFee, so the assertions can look rows
        // up by number regardless of their order.
        for (Object row : post(session, "/order-stream/store/details", "{\"time\": 0, \"page\": {}}").getJSONObject("data").getJSONArray("orderStreamDetails")) {
            rows.put(((JSONObject) row).getString("orderNumber"), ((JSONObject) row).getDoubleValue("totalFee"));
        }
        // Two rows: newOrder's order and the 2.50 card payment. The administrator's 9.00 payment
        // does not appear.
        assertEquals(rows.toString(), 2, rows.size());
        assertEquals(2.5, rows.getDoubleValue(card), 0.001);
        JSONObject own = post(session, "/order-stream/store/order-details", "{\"orderNumber\": \"" + card + "\"}");
        assertEquals(own.toString(), 2.5, own.getJSONObject("data").getJSONObject("orderPayDetail").getDoubleValue("totalFee"), 0.001);
        JSONObject foreign = post(session, "/order-stream/store/order-details", "{\"orderNumber\": \"" + other + "\"}");
        // An order outside the manager's store gives an empty data object, not an error response.
        assertEquals(foreign.toString(), "{}", foreign.getJSONObject("data").toString());
    }

    /** The overview export of an order with 1.00 off, 0.40 of it from others: the totals row has the discount, the cashier row the other discount. */
    @Test
    public void managerExportShowsDiscounts() throws Exception {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        // Of the 1.00 discount, 0.60 is the merchant's and 0.40 other discount; real pay is set to
        // 4.00 on the order whose id is o[4].
        jdbc.update("update agent_order_pay set discount = 1.00, mch_discount = 0.60, other_discount = 0.40, real_pay_amount = 4.00 where id = ?", o[4]);
        UserControllerTest.grant(jdbc, o[1], "22209");
        // GET with the session headers wrapped in an HttpEntity, reading the response body as raw
        // bytes of the workbook.
        byte[] book = restTemplate.exchange("/order-stream/store/manager-export?time=0", org.springframework.http.HttpMethod.GET,
                new HttpEntity<>(UserControllerTest.login(restTemplate, (String) o[2])), byte[].class).getBody();
        // The bytes are read as an XLSX workbook with Apache POI, and only the first sheet is
        // checked.
        org.apache.poi.ss.usermodel.Sheet sheet = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(book)).getSheetAt(0);
        // Row and cell indexes are zero-based: the totals row holds the discount 1.00 and the real
        // pay 4.00 as text cells, hence Double.parseDouble.
        assertEquals(1.0, Double.parseDouble(sheet.getRow(1).getCell(5).getStringCellValue()), 0.001);
        assertEquals(4.0, Double.parseDouble(sheet.getRow(1).getCell(6).getStringCellValue()), 0.001);
        // The cashier row holds the other discount 0.40 as a numeric cell, not text like the
        // totals row.
        assertEquals(0.4, sheet.getRow(3).getCell(6).getNumericCellValue(), 0.001);
    }
}
