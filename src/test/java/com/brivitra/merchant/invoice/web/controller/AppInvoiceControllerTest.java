/*
 * Tests the client app's invoice link for an order and the notice that marks the invoice done.
 * Before each test, the configuration bean's public fields are changed: the invoice platform and
 * client API addresses move to this server's port, and a test app id and secret are set. They are
 * restored after each test because the bean is shared by the cached context. Helpers from other
 * test classes create a paying merchant, an app token and the app calls.
 */
package com.brivitra.merchant.invoice.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.common.StartConfigUtils;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.util.UriComponentsBuilder;

/** The client app's invoice link of an order (/invoice/qrcode-url) and the invoicing platform's notice that the invoice is made (/invoice/callBack), sent when the buyer opens the link. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppInvoiceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StartConfigUtils config;
    @LocalServerPort
    private int port;

    private String[] saved;

    /** The platform's stand-in is served by this program: its address and the notice's move to the test's port; the program's app key is set. */
    @Before
    public void platform() {
        // The index order here (invoiceApi, appId, appSecret, clientApi) is the order restore()
        // reads back.
        saved = new String[] {config.invoiceApi, config.appId, config.appSecret, config.clientApi};
        config.invoiceApi = UriComponentsBuilder.fromHttpUrl(saved[0]).port(port).toUriString();
        config.clientApi = UriComponentsBuilder.fromHttpUrl(saved[3]).port(port).toUriString();
        config.appId = "invoice-test-app";
        config.appSecret = "invoice-test-secret";
    }

    @After
    public void restore() {
        config.invoiceApi = saved[0];
        config.appId = saved[1];
        config.appSecret = saved[2];
        config.clientApi = saved[3];
    }

    @Test
    public void ordersInvoiceLinkIsMadeAndItsInvoiceMarkedDone() {
        // [0] is the merchant id and [1] is what appToken takes to issue the app's token.
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        // A flag_id derived from the merchant id keeps the value unique per run.
        jdbc.update("update in_merchant set flag_id = ? where id = ?", "inv" + user[0], user[0]);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        // Creates a 5.00 order of type 2 and keeps its order number.
        String number = AppPayControllerTest.call(restTemplate, app, "/pay/account/create?totalFee=5.00&type=2").getJSONObject("data").getString("orderNumber");
        JSONObject link = AppPayControllerTest.call(restTemplate, app, "/invoice/qrcode-url?orderNumber={n}", number);
        // The link call is expected to have written an invoice row whose serial number ends the
        // link.
        String serial = jdbc.queryForObject("select serial_no from in_order_invoice where order_number = ?", String.class, number);
        assertTrue(link.toJSONString(), link.getString("data").endsWith("serialNo=" + serial));
        // Opening the link with a buyer name is expected to trigger the notice. The page's notice
        // field holds that notice's answer as a JSON string.
        JSONObject page = JSONObject.parseObject(restTemplate.getForObject(URI.create(link.getString("data") + "&buyerName=Ann"), String.class));
        assertEquals(page.toJSONString(), "{\"success\":true}", page.getString("notice"));
        // invoice_status 1 marks the invoice as made.
        assertEquals(1, jdbc.queryForObject("select invoice_status from in_order_invoice where serial_no = ?", Integer.class, serial).intValue());
    }

    @Test
    public void anotherMerchantsOrderGetsNoInvoiceLink() {
        Object[] owner = AppPayControllerTest.payingMerchant(jdbc);
        jdbc.update("update in_merchant set flag_id = ? where id = ?", "inv" + owner[0], owner[0]);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, owner[1]);
        String number = AppPayControllerTest.call(restTemplate, app, "/pay/account/create?totalFee=5.00&type=2").getJSONObject("data").getString("orderNumber");
        // A token for a second, unrelated paying merchant.
        HttpHeaders other = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, AppPayControllerTest.payingMerchant(jdbc)[1]);
        assertEquals(Boolean.FALSE, AppPayControllerTest.call(restTemplate, other, "/invoice/qrcode-url?orderNumber={n}", number).get("success"));
        // The refused request must not have created an invoice row for the order.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_invoice where order_number = ?", Integer.class, number));
    }
}
