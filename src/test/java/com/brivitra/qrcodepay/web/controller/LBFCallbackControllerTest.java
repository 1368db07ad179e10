/*
 * Exercises the callback endpoints of the installment platform over HTTP against the full
 * application. Each test makes a fresh order of 44.00 through /test1, then sends callbacks with
 * respCode=0000 for that order's platform number. Whether a callback is accepted depends on what
 * the platform's record of the order shows. After confirmation and a refund on PolyGateway, the
 * pay, confirm and refund callbacks succeed. Without them, the pay and refund callbacks are
 * refused, and so is a callback naming an order the platform never made.
 */
package com.brivitra.qrcodepay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class LBFCallbackControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    /** An installment order of 44.00, as the program makes one (/test1); returns its number at the platform. */
    private String newOrder() {
        // The order number is read from the orderId field of the JSON reply.
        return (String) restTemplate.getForObject("/test1", Map.class).get("orderId");
    }

    private Map<?, ?> call(String path, String orderId) {
        return restTemplate.getForObject(path + "?orderId={o}&respCode=0000", Map.class, orderId);
    }

    /** Paid, goods confirmed, then refunded: each notice of the platform is taken. */
    @Test
    public void callbacksOfAPaidOrderAreTaken() {
        String orderId = newOrder();
        // Confirming the order on the platform first is what lets the pay callback below succeed;
        // the second test shows the refusal without it.
        restTemplate.postForObject("/poly-gateway/confirm?orderNumber={o}", null, String.class, orderId);
        assertEquals(Boolean.TRUE, call("/lbf/pay/callback", orderId).get("success"));
        assertEquals(Boolean.TRUE, call("/lbf/pay/confirm/callback", orderId).get("success"));
        // A full refund of 44.00 is made directly on PolyGateway, so that the refund callback is
        // borne out by the platform's record.
        PolyGateway.refund(orderId, "R" + orderId, new BigDecimal("44.00"));
        assertEquals(Boolean.TRUE, call("/lbf/refunds/callback", orderId).get("success"));
    }

    /** A notice that the platform's own order does not bear out is refused. */
    @Test
    public void callbacksThatTheOrderDoesNotBearOutAreRefused() {
        String orderId = newOrder();
        Map<?, ?> body = call("/lbf/pay/callback", orderId);
        assertEquals(Boolean.FALSE, body.get("success"));
        // A refused pay notice carries err_code "080000".
        assertEquals("080000", body.get("err_code"));
        assertEquals(Boolean.FALSE, call("/lbf/refunds/callback", orderId).get("success"));
        // An order number that /test1 never produced is refused as well.
        assertEquals(Boolean.FALSE, call("/lbf/pay/callback", "LBF-no-such-order").get("success"));
    }
}
