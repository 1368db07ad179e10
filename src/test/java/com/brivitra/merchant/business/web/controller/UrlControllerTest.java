/*
 * Checks that /domain/get-pro-domain, called without any session, succeeds and returns the value
 * of product.api.domain.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class UrlControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private org.springframework.core.env.Environment environment;

    @Test
    public void proDomainGivesTheConfiguredDomain() {
        Map<?, ?> body = restTemplate.getForObject("/domain/get-pro-domain", Map.class);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Without this check, a missing property would pass, because null would be compared with
        // null.
        assertNotNull(body.get("data"));
        assertEquals(environment.getProperty("product.api.domain"), body.get("data"));
    }
}
