/*
 * Runs the customer login endpoint end to end against a server on a random port, with a real
 * database and Redis behind it. Before each test the WxApi bean's host is pointed at the
 * /weixin-api paths of this same server, and after it the host is restored from weixin.api.host.
 * The test seeds an applet token, a store, a cart and a table that tie one appid to one cart. It
 * fetches a code for that appid, posts it with the table id, and checks the reply, the Redis
 * session and the stored customer, and that the same code cannot be used again.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The mini program's customer login at a table (/orderonline/wxapp/customer/login), its code exchanged at the WeChat API stand-in. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CustomerControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private WxApi wxApi;
    @LocalServerPort
    private int port;
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    @Before
    public void pointWeixinApiHere() {
        // WxApi is a bean shared by the whole application context, so this host change reaches
        // every caller until pointWeixinApiBack resets it.
        wxApi.setHost("http://127.0.0.1:" + port + "/weixin-api");
    }

    @After
    public void pointWeixinApiBack() {
        wxApi.setHost(weixinApiHost);
    }

    @Test
    public void aCodeOfTheMiniProgramLogsTheCustomerInToTheTablesCart() {
        // A random id in [1e9, 9e9) keeps this run's merchant, store and appid apart from rows
        // already in the database, and the store reuses it as its own id.
        long merchantId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        String appid = "wxa" + merchantId;
        jdbc.update("INSERT INTO agent_wx_applet_token (merchant_id, product_id, authorizer_appid, authorizer_secret, status) VALUES (?, 11, ?, 'sec', 1)",
                merchantId, appid);
        jdbc.update("INSERT INTO in_store (id, merchant_id, store_name, enable, create_time) VALUES (?, ?, 'customer test', 0, NOW())", merchantId, merchantId);
        jdbc.update("INSERT INTO in_order_online_cart (cart_status, create_time) VALUES ('0', NOW())");
        // MAX(id) picks the cart just inserted, which relies on no other cart being inserted
        // between the two statements.
        long cartId = jdbc.queryForObject("SELECT MAX(id) FROM in_order_online_cart", Long.class);
        jdbc.update("INSERT INTO in_order_online_table (cart_id, people_count, store_id, table_name, table_status, table_type) VALUES (?, 0, ?, 'A1', '0', '2')",
                cartId, merchantId);
        // The store id is fresh, so exactly one table matches it.
        long tableId = jdbc.queryForObject("SELECT id FROM in_order_online_table WHERE store_id = ?", Long.class, merchantId);
        // The code comes from this server's /weixin-api login for the seeded appid, and the
        // customer login then exchanges it through WxApi.
        String code = JSONObject.parseObject(restTemplate.getForObject("/weixin-api/wxa/login?appid=" + appid, String.class)).getString("code");
        String form = "{\"tableId\":" + tableId + ",\"code\":\"" + code + "\"}";

        JSONObject resp = JSONObject.parseObject(restTemplate.postForObject("/orderonline/wxapp/customer/login", jsonEntity(form), String.class));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONObject login = resp.getJSONObject("data");
        assertEquals(cartId, login.getLongValue("cartId"));
        // The returned token is itself a Redis key, and its JSON value carries the same cart id as
        // the reply.
        assertEquals(cartId, JSONObject.parseObject(redis.opsForValue().get(login.getString("token"))).getLongValue("cartId"));
        assertEquals(login.getString("openid"), jdbc.queryForObject("SELECT openid FROM in_order_online_customer WHERE table_id = ?", String.class, tableId));
        // Posting the same form again must fail, so the code is accepted once only.
        JSONObject again = JSONObject.parseObject(restTemplate.postForObject("/orderonline/wxapp/customer/login", jsonEntity(form), String.class));
        assertFalse(again.getBooleanValue("success"));
    }

    /**
     * Sends raw JSON text with a JSON content type so that the controller reads it as the request
     * body.
     */
    private static HttpEntity<String> jsonEntity(String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return new HttpEntity<>(json, headers);
    }
}
