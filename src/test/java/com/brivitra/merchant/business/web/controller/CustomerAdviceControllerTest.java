/*
 * Checks that advice sent through /advice/add is stored under the user behind the request's token.
 * The test plants a token in Redis whose JSON value holds a random merchantUserId, sends it in the
 * token header, and reads agent_customer_advice by the title it made unique. Without a token the
 * request is refused, and no row with that title exists.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Advice that a logged-in app user sends: /advice/add. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CustomerAdviceControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private JSONObject add(String token, String title) {
        HttpHeaders headers = new HttpHeaders();
        // A null token leaves the header out entirely, which is how the refusal test sends an
        // anonymous request.
        if (token != null) {
            headers.set("token", token);
        }
        // title goes into the query string unencoded, so callers pass only letters and digits.
        return JSONObject.parseObject(restTemplate.exchange("/advice/add?title=" + title + "&content=slow printing",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody());
    }

    @Test
    public void addStoresTheAdviceOfTheLoggedInUser() {
        // A ten-digit id drawn at random, so repeated runs rarely reuse one. The title is built
        // from it, so the stored row can be found again.
        long userId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        String token = "advice-test-" + UUID.randomUUID();
        // The Redis entry is keyed by the token itself and its value carries merchantUserId. The
        // stored row's merchant_user_id must match that id.
        redis.opsForValue().set(token, "{\"merchantUserId\":" + userId + ",\"token\":\"" + token + "\"}");
        String title = "t" + userId;
        JSONObject resp = add(token, title);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> row = jdbc.queryForMap("SELECT content, merchant_user_id FROM agent_customer_advice WHERE title = ?", title);
        assertEquals("slow printing", row.get("content"));
        assertEquals(userId, ((Number) row.get("merchant_user_id")).longValue());
    }

    @Test
    public void withoutTokenNothingIsStored() {
        String title = "t" + UUID.randomUUID().toString().substring(0, 8);
        // The refusal is checked by err_code, and the count below shows that nothing was stored
        // under the title.
        assertEquals("000006", add(null, title).getString("err_code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM agent_customer_advice WHERE title = ?", Integer.class, title));
    }
}
