/*
 * Starts the full application on a random port and calls the system check endpoint
 * /detecing/checkJdbc once, expecting success to be true and no err_msg.
 */
package com.brivitra.qrcodepay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class DetecingSysControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    /** The system check answers success when the database gives its time. */
    @Test
    public void checkJdbcAnswersSuccess() {
        Map<?, ?> body = restTemplate.getForObject("/detecing/checkJdbc", Map.class);
        assertEquals(Boolean.TRUE, body.get("success"));
        // This assert also passes when err_msg is absent, because Map.get returns null in both
        // cases.
        assertEquals(null, body.get("err_msg"));
    }
}
