/*
 * Tests the endpoint that receives the invoicing platform's notice. A JDK HttpServer on a free
 * local port plays the partner: it records the body pushed to its /back path and answers code "0".
 * The test seeds an in_order_invoice_third row that points at that server, posts the notice, then
 * checks the row's status and push flags and the forwarded fields.
 */
package com.brivitra.merchant.invoice.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class InvoiceApiCallbackControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** The invoicing platform's notice marks the record invoiced and is passed on to the partner's callback, which marks it pushed. */
    @Test
    public void callbackMarksTheInvoiceAndPushesItToThePartner() throws Exception {
        AtomicReference<String> pushed = new AtomicReference<>();
        // Port 0 lets the operating system choose a free port, which is read back when building
        // the callback URL.
        HttpServer partner = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        partner.createContext("/back", ex -> {
            // The \A delimiter makes the whole request body one token. An empty body would make
            // next() throw.
            pushed.set(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] ok = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 answer.
            ex.sendResponseHeaders(200, ok.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(ok);
            }
        });
        // Stopped with no delay in finally, even when an assertion fails.
        partner.start();
        try {
            String serial = "ser" + System.nanoTime();
            // The row starts with status 0 and push_status 0. Its out_serial_no is "out" + serial,
            // which the push is expected to carry.
            jdbc.update("insert into in_order_invoice_third (appid, call_back_url, out_serial_no, serial_no, status, push_status, create_time) values ('a', ?, ?, ?, 0, 0, now())",
                    "http://127.0.0.1:" + partner.getAddress().getPort() + "/back", "out" + serial, serial);
            // The outSerialNo parameter is given the row's serial_no value, not its out_serial_no.
            Map<?, ?> body = restTemplate.postForObject("/invoice-callBack?outSerialNo={s}&invoiceCode=C1&invoiceNo=N1&status=1", null, Map.class, serial);
            assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
            // "1/1" means the row was both marked invoiced and marked pushed.
            assertEquals("1/1", jdbc.queryForObject("select concat(status, '/', push_status) from in_order_invoice_third where serial_no = ?", String.class, serial));
            // The partner receives form-style key=value pairs. If nothing was pushed, pushed.get()
            // is null and the check fails with a NullPointerException.
            assertTrue(pushed.get(), pushed.get().contains("out_serial_no=out" + serial) && pushed.get().contains("invoice_no=N1"));
        } finally {
            partner.stop(0);
        }
    }

    @Test
    public void unknownSerialIsRefused() {
        // A serial with no matching row is answered with code 500001.
        Map<?, ?> body = restTemplate.postForObject("/invoice-callBack?outSerialNo=no-such-serial&status=1", null, Map.class);
        assertEquals(body.toString(), "500001", body.get("code"));
    }
}
