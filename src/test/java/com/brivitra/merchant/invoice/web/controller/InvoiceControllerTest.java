/*
 * Drives the back office's invoicing endpoints over HTTP on a random port and checks both the JSON
 * answers and the rows they leave in the database. Before each test the shared configuration bean
 * is pointed at this same server and given a fixed app key and secret, and after each test the
 * saved values are put back. Each test creates its own merchant user, fills in the merchant
 * columns that invoicing reads through merchant(), logs in, and calls the endpoints with the
 * returned session headers. commit() sends one fixed application form that several tests build on.
 */
package com.brivitra.merchant.invoice.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.common.StartConfigUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.util.UriComponentsBuilder;

/** The back office's electronic invoicing (/invoices/*), against the invoicing platform's stand-in. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class InvoiceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StartConfigUtils config;
    @LocalServerPort
    private int port;

    /**
     * Holds the original invoiceApi, appId and appSecret, in that order; restore() reads the same
     * indexes back.
     */
    private String[] saved;

    /** The platform's stand-in is served by this program: its address moves to the test's port; the program's app key is set. */
    @Before
    public void platform() {
        // The values are copied before any change because the configuration object is a Spring
        // bean shared with every other test that runs in the same cached application context.
        saved = new String[] {config.invoiceApi, config.appId, config.appSecret};
        // Keeps the configured scheme, host and path and swaps only the port, so an address
        // configured on port 8080 keeps its host and path but takes the random port.
        config.invoiceApi = UriComponentsBuilder.fromHttpUrl(saved[0]).port(port).toUriString();
        config.appId = "invoice-test-app";
        config.appSecret = "invoice-test-secret";
    }

    @After
    public void restore() {
        // Also undoes platformNotAnsweringStopsTheJob, which overwrites invoiceApi inside its test
        // body.
        config.invoiceApi = saved[0];
        config.appId = saved[1];
        config.appSecret = saved[2];
    }

    /**
     * u is a row from UserControllerTest.newMerchantUser: u[0] is the merchant id and u[2] is what
     * login takes. The flag_id written here, "inv" plus the id, is what apply-info reports as
     * merchantNum; the other columns get fixed values. Calling this twice for one user repeats the
     * update and opens a second session.
     */
    private HttpHeaders merchant(Object[] u) {
        jdbc.update("update in_merchant set flag_id = ?, agent_id = 1, manager_id = 1, customer_service_id = 1, p_agent_id = 1, contact = 'Ann', mobile_phone = '13800000000' where id = ?", "inv" + u[0], u[0]);
        return UserControllerTest.login(restTemplate, (String) u[2]);
    }

    private Map<?, ?> post(HttpHeaders session, String url, Map<String, Object> body) {
        // A fresh header set is filled from the session so that the caller's headers do not gain
        // the JSON content type.
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers), Map.class).getBody();
    }

    private Map<?, ?> commit(HttpHeaders session, String provinceCode) {
        Map<String, Object> r = new HashMap<>();
        // Key/value pairs laid out flat; the loop below reads them two at a time, so the array
        // must have an even length or fields[i + 1] runs past its end.
        String[] fields = {"taxDiskKey", "k1", "taxDiskPassword", "p1", "sellerTaxName", "Ann Ltd", "sellerTaxNo", "91110000TAX",
            "taxBureau", "bureau", "sellerPerson", "Ann", "mobilePhone", "13800000000", "email", "a@b.cn", "goodsNumber", "3070401000000000000",
            "accountBank", "bank", "accountNumber", "6222", "address", "street 1", "provinceCode", provinceCode};
        for (int i = 0; i < fields.length; i += 2) {
            r.put(fields[i], fields[i + 1]);
        }
        // These three go in as numbers rather than strings; product 15 is the one whose audit row
        // the tests query.
        r.put("productId", 15);
        r.put("deviceType", 1);
        r.put("taxpayerTypeNumber", 2);
        return post(session, "/invoices/commit", r);
    }

    /** The form's choices, an application made with them (the invoice product's audit: submitted), and its details back from the platform. */
    @Test
    public void commitAppliesForInvoicing() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = merchant(u);
        // select-array returns its data as a JSON string, so it is parsed again; the first
        // province it offers is used so that the platform accepts the form.
        JSONObject form = JSONObject.parseObject((String) UserControllerTest.get(restTemplate, session, "/invoices/select-array").get("data"));
        Map<?, ?> body = commit(session, form.getJSONArray("provinces").getJSONObject(0).getString("code"));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Status and enable of the audit row are joined into one string so one comparison checks
        // both; queryForObject also fails unless exactly one row exists.
        assertEquals("2/0", jdbc.queryForObject("select concat(status, '/', enable) from in_product_audit where merchant_id = ? and product_id = 15", String.class, u[0]));
        Map<?, ?> info = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/invoices/apply-info").get("data");
        assertEquals("inv" + u[0], info.get("merchantNum"));
        assertEquals("91110000TAX", info.get("sellerTaxNo"));
        assertEquals(2, info.get("status"));
    }

    /** An application the platform refuses (a province not in its form) is reported and no audit is recorded. */
    @Test
    public void refusedApplicationRecordsNothing() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // 999999 is passed as a province code that the form does not offer.
        Map<?, ?> body = commit(merchant(u), "999999");
        assertEquals(body.toString(), "888888", body.get("err_code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_product_audit where merchant_id = ?", Integer.class, u[0]));
        // merchant(u) is called again here to get a fresh session for the same user.
        assertNull(UserControllerTest.get(restTemplate, merchant(u), "/invoices/apply-info").get("data"));
    }

    /** The invoice limits go to the platform and come back from it. */
    @Test
    public void invoiceSetKeepsTheLimits() {
        HttpHeaders session = merchant(UserControllerTest.newMerchantUser(jdbc));
        // An application is committed first; its answer is not checked here.
        commit(session, "110000");
        Map<String, Object> limits = new HashMap<>();
        limits.put("enable", "0");
        limits.put("minNum", "10");
        limits.put("maxNum", "500");
        Map<?, ?> body = post(session, "/invoices/invoice-set", limits);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject set = JSONObject.parseObject((String) UserControllerTest.get(restTemplate, session, "/invoices/query-invoice-set").get("data"));
        // min, max and enable are joined as min/max/enable so one assertion checks all three.
        assertEquals("10/500/1", set.getString("minNum") + "/" + set.getString("maxNum") + "/" + set.getString("enable"));
    }

    @Test
    public void minimumAboveMaximumIsRefused() {
        HttpHeaders session = merchant(UserControllerTest.newMerchantUser(jdbc));
        commit(session, "110000");
        Map<String, Object> limits = new HashMap<>();
        limits.put("enable", "0");
        limits.put("minNum", "600");
        limits.put("maxNum", "500");
        // A minimum of 600 above a maximum of 500 is answered with 500006.
        assertEquals("500006", post(session, "/invoices/invoice-set", limits).get("err_code"));
        // After the refusal the stored setting carries no minNum.
        assertNull(JSONObject.parseObject((String) UserControllerTest.get(restTemplate, session, "/invoices/query-invoice-set").get("data")).get("minNum"));
    }

    /** An order's invoice link is made by the platform under a new serial number recorded for the order; asking again reuses it. */
    @Test
    public void qrcodeUrlRecordsTheOrdersInvoice() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = merchant(u);
        // nanoTime makes the order number unique between runs, so the count queries below see only
        // this order.
        String number = "inv" + System.nanoTime();
        // The paid order belongs to this user's merchant (u[0]) and user (u[1]); the other columns
        // hold fixed amounts of 5.00.
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_user_id, store_id, qrcode_id, order_number, amount, discount, mch_discount, "
                + "other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, status, pay_entry, pay_type, "
                + "pay_channel_id, pay_terminal, pay_time, create_time) values (1, ?, ?, 0, 7, 0, ?, 5.00, 0, 0, 0, 5.00, 5.00, 5.00, 0, 0, 0, 1, 1, 0, 1, 1, now(), now())", u[0], u[1], number);
        // {n} is a URI template variable that the RestTemplate fills with the order number.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/invoices/qrcode-url?orderNumber={n}", number);
        // Exactly one invoice row with invoice_status 0 must exist, or queryForObject throws.
        String serial = jdbc.queryForObject("select serial_no from in_order_invoice where order_number = ? and invoice_status = 0", String.class, number);
        assertTrue(body.toString(), String.valueOf(body.get("data")).endsWith("serialNo=" + serial));
        // A second request must return the same link, and the count below shows that no second row
        // was added.
        assertEquals(body.get("data"), UserControllerTest.get(restTemplate, session, "/invoices/qrcode-url?orderNumber={n}", number).get("data"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_order_invoice where order_number = ?", Integer.class, number));
    }

    @Test
    public void anotherMerchantsOrderGetsNoInvoice() {
        Object[] owner = UserControllerTest.newMerchantUser(jdbc);
        // Only the database update in merchant() is wanted here; the owner's session is not used.
        merchant(owner);
        String number = "inv" + System.nanoTime();
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_user_id, store_id, qrcode_id, order_number, amount, discount, mch_discount, "
                + "other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, status, pay_entry, pay_type, "
                + "pay_channel_id, pay_terminal, pay_time, create_time) values (1, ?, ?, 0, 7, 0, ?, 5.00, 0, 0, 0, 5.00, 5.00, 5.00, 0, 0, 0, 1, 1, 0, 1, 1, now(), now())", owner[0], owner[1], number);
        // A second, unrelated merchant asks for the owner's order.
        HttpHeaders other = merchant(UserControllerTest.newMerchantUser(jdbc));
        assertEquals(Boolean.FALSE, UserControllerTest.get(restTemplate, other, "/invoices/qrcode-url?orderNumber={n}", number).get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_invoice where order_number = ?", Integer.class, number));
    }

    @Test
    public void unknownOrderGetsNoInvoice() {
        HttpHeaders session = merchant(UserControllerTest.newMerchantUser(jdbc));
        // An order number that no row in agent_order_pay holds.
        String number = "no-order-" + System.nanoTime();
        assertEquals(Boolean.FALSE, UserControllerTest.get(restTemplate, session, "/invoices/qrcode-url?orderNumber={n}", number).get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_invoice where order_number = ?", Integer.class, number));
    }

    /** Every job first checks that the platform answers at its address. */
    @Test
    public void platformNotAnsweringStopsTheJob() {
        HttpHeaders session = merchant(UserControllerTest.newMerchantUser(jdbc));
        // A path on this same server where no platform answers; restore() puts the address back
        // afterwards.
        config.invoiceApi = "http://127.0.0.1:" + port + "/no-invoice-platform";
        assertEquals("500001", UserControllerTest.get(restTemplate, session, "/invoices/select-array").get("err_code"));
    }

    @Test
    public void loginIsNeeded() {
        // No session headers are sent, and the body is read as raw text so the error code can be
        // matched directly.
        String body = restTemplate.getForObject("/invoices/apply-info", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
