/*
 * Runs the WeChat Pay sandbox check through the /wx-sign-test endpoint and passes only when the
 * response carries success true.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXSignControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    /** The WeChat Pay sandbox run (sign key, bill, scan pay, native pay, refunds) with service provider 1 passes. */
    @Test
    public void sandboxRunPasses() {
        // AppPayControllerTest.isvsLoaded runs before the request, so whatever it prepares is in
        // place when the endpoint runs.
        AppPayControllerTest.isvsLoaded();
        // subMchId goes in as a query parameter, and the JSON response is read as a plain Map.
        Map<?, ?> body = restTemplate.getForObject("/wx-sign-test?subMchId=1900000110", Map.class);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
    }
}
