/*
 * Tests the goods type endpoints end to end: add, modify, remove, sort, and an add without login.
 * post builds a JSON request. When loggedIn is true, it also writes a fresh token for merchant
 * user 1 into Redis and sends it in the token header. type inserts a category for this instance's
 * random storeId with a chosen sort number, so each test seeds exactly the rows it later checks
 * through JdbcTemplate.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Goods types (dish categories) of online ordering: /orderonline/goodstype/*, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class GoodsTypeControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * A new value per test method, since JUnit builds one instance per test, so counts by store_id
     * see only this test's rows.
     */
    private final long storeId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    private JSONObject post(String url, boolean loggedIn, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // With loggedIn false the request goes out with no token header, as the last test needs.
        if (loggedIn) {
            String token = "goodstype-test-" + UUID.randomUUID();
            redis.opsForValue().set(token, "{\"merchantUserId\":1,\"token\":\"" + token + "\"}");
            headers.set("token", token);
        }
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, headers), String.class));
    }

    /** A type row with an id of its own above the Long cache (ids in a used database are large). */
    private long type(String name, int sort) {
        long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        jdbc.update("INSERT INTO in_order_online_goods_type (id, goods_type, goods_type_sort, goods_type_status, store_id) VALUES (?, ?, ?, '1', ?)",
                id, name, sort, storeId);
        return id;
    }

    @Test
    public void addStoresAnEnabledTypeAtTheEnd() {
        // With one existing type at sort 4, the added type is expected at sort 5, and its status
        // at 1.
        type("soups", 4);
        JSONObject resp = post("/orderonline/goodstype/add", true, "{\"storeId\":" + storeId + ",\"goodsType\":\"noodles\"}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> row = jdbc.queryForMap(
                "SELECT goods_type_status, goods_type_sort FROM in_order_online_goods_type WHERE store_id = ? AND goods_type = 'noodles'", storeId);
        assertEquals("1", row.get("goods_type_status"));
        assertEquals(5, ((Number) row.get("goods_type_sort")).intValue());
    }

    @Test
    public void addOfAnExistingNameIsRefused() {
        type("drinks", 1);
        // The same name in the same store is refused with that message, and the count of such rows
        // stays at 1.
        JSONObject resp = post("/orderonline/goodstype/add", true, "{\"storeId\":" + storeId + ",\"goodsType\":\"drinks\"}");
        assertFalse(resp.getBooleanValue("success"));
        assertEquals("菜品分类已存在", resp.getString("err_msg"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_goods_type WHERE store_id = ? AND goods_type = 'drinks'", Integer.class, storeId));
    }

    @Test
    public void modifyKeepingItsOwnNameSucceeds() {
        long id = type("rice", 1);
        // Saving a type under its own current name must not be caught by the duplicate-name check.
        JSONObject resp = post("/orderonline/goodstype/modify", true,
                "{\"id\":" + id + ",\"storeId\":" + storeId + ",\"goodsType\":\"rice\"}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
    }

    @Test
    public void removeDisablesTheTypeAndDeletesItsGoods() {
        long id = type("desserts", 1);
        // The cake has status 2. Removing its type should set the type's status to 0 and the
        // cake's status to 3.
        jdbc.update("INSERT INTO in_order_online_goods (goods_name, goods_price, goods_status, goods_type_id) VALUES ('cake', 3.00, '2', ?)", id);
        JSONObject resp = post("/orderonline/goodstype/remove", true, "{\"id\":" + id + "}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("0", jdbc.queryForObject("SELECT goods_type_status FROM in_order_online_goods_type WHERE id = ?", String.class, id));
        assertEquals("3", jdbc.queryForObject("SELECT goods_status FROM in_order_online_goods WHERE goods_type_id = ?", String.class, id));
    }

    @Test
    public void sortNumbersTheTypesInTheGivenOrder() {
        long a = type("a", 1);
        long b = type("b", 2);
        // The list order sets the sort numbers: b, sent first, gets 1 and a gets 2, the reverse of
        // how they were seeded.
        JSONObject resp = post("/orderonline/goodstype/sort", true, "{\"idList\":[" + b + "," + a + "]}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT goods_type_sort FROM in_order_online_goods_type WHERE id = ?", Integer.class, b));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT goods_type_sort FROM in_order_online_goods_type WHERE id = ?", Integer.class, a));
    }

    @Test
    public void withoutTokenNoTypeIsAdded() {
        // Without a token the call returns that error code, and the store still has no type rows.
        JSONObject resp = post("/orderonline/goodstype/add", false, "{\"storeId\":" + storeId + ",\"goodsType\":\"x\"}");
        assertEquals("000006", resp.getString("err_code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_goods_type WHERE store_id = ?", Integer.class, storeId));
    }
}
