package com.brivitra.merchant.invoice.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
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

    /** An invoice QR code without an amount is refused and nothing is recorded. */
    @Test
    public void amountIsNeeded() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        String outSerialNo = "serial-0000000000000000-" + System.nanoTime();
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/create/invoice-url", app[0], null, "out_serial_no", outSerialNo,
                "return_url", "http://127.0.0.1/back");
        assertNotEquals(body.toString(), "0", body.get("code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_invoice_third where out_serial_no = ?", Integer.class, outSerialNo));
    }
}
