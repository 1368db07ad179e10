/*
 * Tests the cashier order endpoints end to end against a server on a random port. post signs each
 * call in by writing a new Redis token for merchant user 1. storeAndCart seeds a store whose id,
 * merchant id and qrcode id all equal the random storeId, and optionally an applet token row. It
 * also adds a dish priced 6.00 and a cart holding two of it. Most tests first add an order from
 * that cart, find it by store id, and then act on it: take back part of a line, free it with a
 * manager key, or reject it. Manager keys come from the certification endpoint, called with
 * element 1 of UserControllerTest.newMerchantUser as userId.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.math.BigDecimal;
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

/** Online ordering orders taken by the cashier: /orderonline/order/*, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class OrderControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * JUnit builds one instance per test method, so each test's store, dish and order lookups by
     * storeId find only its own rows.
     */
    private final long storeId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    private JSONObject post(String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String token = "order-test-" + UUID.randomUUID();
        redis.opsForValue().set(token, "{\"merchantUserId\":1,\"token\":\"" + token + "\"}");
        headers.set("token", token);
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, headers), String.class));
    }

    /** A store of a merchant with the ordering mini-program (product 11), and a cart of 2 x 6.00 of one dish. */
    private long storeAndCart(boolean withMiniProgram) {
        // Store, merchant and qrcode ids all take storeId, so the later queries need no other key.
        jdbc.update("INSERT INTO in_store (id, merchant_id, qrcode_id, store_name, enable, create_time) VALUES (?, ?, ?, 'order test', 1, NOW())",
                storeId, storeId, storeId);
        if (withMiniProgram) {
            // Without this row the add is refused, as addForAStoreWithoutTheMiniProgramIsRefused
            // checks.
            jdbc.update("INSERT INTO in_wx_applet_token (merchant_id, product_id, pay_switch) VALUES (?, 11, 1)", storeId);
        }
        // The dish's goods_type_id reuses storeId, which makes the lookup below unique without a
        // type row.
        jdbc.update("INSERT INTO in_order_online_goods (goods_name, goods_price, goods_status, goods_type_id) VALUES ('dumplings', 6.00, '2', ?)", storeId);
        long goodsId = jdbc.queryForObject("SELECT id FROM in_order_online_goods WHERE goods_type_id = ?", Long.class, storeId);
        jdbc.update("INSERT INTO in_order_online_cart (cart_status, create_time) VALUES (?, NOW())", "0");
        // MAX(id) picks the cart just inserted, which relies on no other cart being inserted in
        // between.
        long cartId = jdbc.queryForObject("SELECT MAX(id) FROM in_order_online_cart", Long.class);
        jdbc.update("INSERT INTO in_order_online_cart_item (cart_id, goods_id, goods_count) VALUES (?, ?, 2)", cartId, goodsId);
        return cartId;
    }

    @Test
    public void addTurnsTheCartIntoAnOrder() {
        long cartId = storeAndCart(true);
        JSONObject resp = post("/orderonline/order/add", "{\"storeId\":" + storeId + ",\"cartId\":" + cartId + ",\"peopleCount\":2}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> order = jdbc.queryForMap("SELECT id, order_amount, people_count FROM in_order_online_order WHERE store_id = ?", storeId);
        // 2 x 6.00 gives 12.00. compareTo is used rather than equals, so the column's scale does
        // not matter.
        assertEquals(0, new BigDecimal("12.00").compareTo((BigDecimal) order.get("order_amount")));
        assertEquals(2, ((Number) order.get("people_count")).intValue());
        assertEquals(Integer.valueOf(2), jdbc.queryForObject(
                "SELECT goods_count FROM in_order_online_order_goods WHERE order_id = ? AND goods_name = 'dumplings'", Integer.class, order.get("id")));
        // After the add the cart is marked 1 and holds no items.
        assertEquals("1", jdbc.queryForObject("SELECT cart_status FROM in_order_online_cart WHERE id = ?", String.class, cartId));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM in_order_online_cart_item WHERE cart_id = ?", Integer.class, cartId));
    }

    /** The cashier takes one of the two dishes back: the line is found by its id, one past the small ids (up to 127) that Long caches. */
    @Test
    public void removeGoodsTakesBackPartOfALine() {
        // Moves the table's next id up to 1000, so the line created below has an id above 127 even
        // in an empty table.
        jdbc.execute("ALTER TABLE in_order_online_order_goods AUTO_INCREMENT = 1000");
        long cartId = storeAndCart(true);
        post("/orderonline/order/add", "{\"storeId\":" + storeId + ",\"cartId\":" + cartId + "}");
        Map<String, Object> line = jdbc.queryForMap("SELECT g.id, g.order_id FROM in_order_online_order_goods g JOIN in_order_online_order o ON o.id = g.order_id"
                + " WHERE o.store_id = ?", storeId);
        assertTrue(line.toString(), ((Number) line.get("id")).longValue() > 127);
        // Takes back 1 of the 2 dumplings, so the line should drop to 1 and the order amount from
        // 12.00 to 6.00.
        JSONObject resp = post("/orderonline/order/remove-goods", "{\"id\":" + line.get("order_id") + ",\"orderGoodsList\":[{\"id\":" + line.get("id")
                + ",\"goodsCount\":1}]}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT goods_count FROM in_order_online_order_goods WHERE id = ?", Integer.class, line.get("id")));
        assertEquals(0, new BigDecimal("6.00").compareTo(jdbc.queryForObject("SELECT order_amount FROM in_order_online_order WHERE id = ?",
                BigDecimal.class, line.get("order_id"))));
    }

    @Test
    public void addForAStoreWithoutTheMiniProgramIsRefused() {
        long cartId = storeAndCart(false);
        JSONObject resp = post("/orderonline/order/add", "{\"storeId\":" + storeId + ",\"cartId\":" + cartId + "}");
        assertFalse(resp.getBooleanValue("success"));
        // Besides the message, the test checks that no order is written and that the cart keeps
        // status 0.
        assertEquals("商户未授权小程序", resp.getString("err_msg"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM in_order_online_order WHERE store_id = ?", Integer.class, storeId));
        assertEquals("0", jdbc.queryForObject("SELECT cart_status FROM in_order_online_cart WHERE id = ?", String.class, cartId));
    }

    /** A manager certifies with his password, a wrong one refused; the key it gives lets the cashier free an order. */
    @Test
    public void freeTakesTheKeyOfAManagerCertification() {
        Object[] manager = UserControllerTest.newMerchantUser(jdbc);
        // pw-124 differs from the password sent next, so this call must fail with that message.
        JSONObject wrong = post("/orderonline/user/manager-certification", "{\"userId\":" + manager[1] + ",\"password\":\"pw-124\"}");
        assertEquals("用户名或密码错误", wrong.getString("err_msg"));
        String key = post("/orderonline/user/manager-certification", "{\"userId\":" + manager[1] + ",\"password\":\"pw-123\"}")
                .getJSONObject("data").getString("key");
        long cartId = storeAndCart(true);
        post("/orderonline/order/add", "{\"storeId\":" + storeId + ",\"cartId\":" + cartId + "}");
        // Object.class keeps the id as the driver returns it, and it is then concatenated into the
        // JSON.
        Object orderId = jdbc.queryForObject("SELECT id FROM in_order_online_order WHERE store_id = ?", Object.class, storeId);
        JSONObject resp = post("/orderonline/order/free", "{\"key\":\"" + key + "\",\"id\":" + orderId + "}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("5", jdbc.queryForObject("SELECT order_status FROM in_order_online_order WHERE id = ?", String.class, orderId));
    }

    /** The key of a manager certification keeps no plain password in the cache. */
    @Test
    public void managerCertificationCachesNoPassword() {
        Object[] manager = UserControllerTest.newMerchantUser(jdbc);
        String key = post("/orderonline/user/manager-certification", "{\"userId\":" + manager[1] + ",\"password\":\"pw-123\"}")
                .getJSONObject("data").getString("key");
        // Reads the cache entry under the key directly from Redis, bypassing the application.
        assertFalse(redis.opsForValue().get(key).contains("pw-123"));
    }

    /** A waiting order at a take-away table, which has no cart of its own, is rejected. */
    @Test
    public void rejectAnOrderAtATakeAwayTable() {
        long cartId = storeAndCart(true);
        // Table type 1 has no cart_id, and the order is tied to this table through tableId.
        jdbc.update("INSERT INTO in_order_online_table (store_id, table_name, table_status, table_type) VALUES (?, 'to go', '0', '1')", storeId);
        Object tableId = jdbc.queryForObject("SELECT id FROM in_order_online_table WHERE store_id = ?", Object.class, storeId);
        post("/orderonline/order/add", "{\"storeId\":" + storeId + ",\"cartId\":" + cartId + ",\"tableId\":" + tableId + "}");
        Object orderId = jdbc.queryForObject("SELECT id FROM in_order_online_order WHERE store_id = ?", Object.class, storeId);
        // The order is set to status 1 directly in the database, and after reject it must be 7.
        jdbc.update("UPDATE in_order_online_order SET order_status = '1' WHERE id = ?", orderId);
        JSONObject resp = post("/orderonline/order/reject", "{\"id\":" + orderId + "}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("7", jdbc.queryForObject("SELECT order_status FROM in_order_online_order WHERE id = ?", String.class, orderId));
    }
}
