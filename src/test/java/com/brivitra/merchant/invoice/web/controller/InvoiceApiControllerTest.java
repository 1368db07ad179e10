/*
 * Tests the partner open API that creates invoice links. A new application is created with a
 * helper. For the issuing test, the configuration bean's openApi and invoiceApi are pointed at
 * this server and restored in finally. The issuing test then follows the link as the buyer and
 * checks that the partner's record ends up both invoiced and pushed. The second test shows that a
 * request missing its amount is refused without writing a record.
 */
package com.brivitra.merchant.invoice.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;
import com.brivitra.merchant.invoice.ddd.config.SystemConfigParam;

import java.net.URI;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class InvoiceApiControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private SystemConfigParam config;

    @LocalServerPort
    private int port;

    /** A partner's invoice link: the buyer's title on the platform's page issues the invoice, whose notice marks the record and reaches the partner. */
    @Test
    public void invoiceLinkIsIssuedOnTheBuyersPage() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        // Gives the application's merchant (app[1]) the merchant number app[2].
        jdbc.update("update in_merchant set merchant_no = ? where id = ?", app[2], app[1]);
        // The nanoTime suffix makes the partner's serial number unique per run.
        String outSerialNo = "serial-0000000000000000-" + System.nanoTime();
        String openApi = config.openApi;
        String invoiceApi = config.invoiceApi;
        config.openApi = "http://127.0.0.1:" + port;
        // The platform is reached under the /invoice-platform path of this same server.
        config.invoiceApi = config.openApi + "/invoice-platform";
        try {
            // The post helper takes the application id, a null argument, then alternating field
            // names and values. The amount is "1234".
            Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/create/invoice-url", app[0], null, "out_serial_no", outSerialNo,
                    "amount", "1234", "return_url", "http://127.0.0.1:" + port + "/invoice-platform");
            assertEquals(body.toString(), "0", body.get("code"));
            // The returned invoice_url already has a query string, so the buyer's title is
            // appended with &.
            Map<?, ?> page = restTemplate.getForObject(URI.create(body.get("invoice_url") + "&buyerName=Ann"), Map.class);
            assertEquals(page.toString(), Boolean.TRUE, page.get("success"));
            // Looked up by the partner's serial number: status and push_status must both be 1.
            assertEquals("1/1", jdbc.queryForObject("select concat(status, '/', push_status) from in_order_invoice_third where out_serial_no = ?",
                    String.class, outSerialNo));
        } finally {
            config.openApi = openApi;
            config.invoiceApi = invoiceApi;
        }
    }

    /** An invoice QR code without an amount is refused and nothing is recorded. */
    @Test
    public void amountIsNeeded() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        String outSerialNo = "serial-0000000000000000-" + System.nanoTime();
        // The same request as above, but without the amount field.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/create/invoice-url", app[0], null, "out_serial_no", outSerialNo,
                "return_url", "http://127.0.0.1/back");
        assertNotEquals(body.toString(), "0", body.get("code"));
        // The refused request left no row under that serial number.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_invoice_third where out_serial_no = ?", Integer.class, outSerialNo));
    }
}
