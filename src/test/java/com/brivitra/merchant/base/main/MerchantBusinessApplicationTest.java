/*
 * Boots the whole application on a random port and checks that an unmapped path gets 404, which
 * shows the context started and the embedded server answers HTTP.
 */
package com.brivitra.merchant.base.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantBusinessApplicationTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Test
    public void startsAndAnswersHttp() {
        // The relative path works because TestRestTemplate is bound to the random port, and the
        // 404 proves a real response arrived rather than a connection error.
        ResponseEntity<String> response = restTemplate.getForEntity("/no-such-page", String.class);
        assertEquals(HttpStatus.NOT_FOUND, response.getStatusCode());
    }
}
