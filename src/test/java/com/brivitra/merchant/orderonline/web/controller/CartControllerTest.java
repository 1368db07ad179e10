/*
 * Exercises the client app's cart endpoints using fixture rows written straight into the database
 * and a login token written straight into Redis. login() stores a token whose value names merchant
 * user 1, and post() sends it in a token header. goods() and insert() create goods, carts and cart
 * items and return their generated ids. Each test checks both the JSON answer and the cart tables,
 * comparing totals as BigDecimal, and the last two tests cover a missing token and a missing cart
 * id.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.math.BigDecimal;
import java.util.UUID;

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
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.test.context.junit4.SpringRunner;

/** Online ordering cart of the client app: /orderonline/cart/*, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CartControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Used only to plant login tokens.
     */
    @Autowired
    private StringRedisTemplate redis;

    private String login() {
        // A random key per call, so tests never share or overwrite a token.
        String token = "cart-test-" + UUID.randomUUID();
        // The key is the token itself and the value is the JSON session the endpoints look up; no
        // expiry is given.
        redis.opsForValue().set(token, "{\"merchantUserId\":1,\"token\":\"" + token + "\"}");
        return token;
    }

    private JSONObject post(String url, String token, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A null token sends no header, which withoutTokenNothingIsStored relies on.
        if (token != null) {
            headers.set("token", token);
        }
        // Read as a string and parsed with fastjson so that success and error bodies are handled
        // alike.
        String body = restTemplate.postForObject(url, new HttpEntity<>(json, headers), String.class);
        return JSONObject.parseObject(body);
    }

    /**
     * Runs any INSERT with positional arguments and returns the generated key of the new row.
     */
    private long insert(String sql, Object... args) {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            java.sql.PreparedStatement ps = c.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are numbered from 1.
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        // getKey() expects a single generated key.
        return key.getKey().longValue();
    }

    private long goods(String price) {
        // Each goods gets a unique name, the given price, status '2' and type 0.
        return insert("INSERT INTO in_order_online_goods (goods_name, goods_price, goods_status, goods_type_id) VALUES (?, ?, '2', 0)",
                "cart-goods-" + UUID.randomUUID(), new BigDecimal(price));
    }

    @Test
    public void modifyCreatesCartWithItemsAndTotals() {
        // Three goods at 2.50 each should total 7.50.
        long goodsId = goods("2.50");
        JSONObject resp = post("/orderonline/cart/modify", login(),
                "{\"cartItemList\":[{\"goodsId\":" + goodsId + ",\"goodsCount\":3}]}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONObject data = resp.getJSONObject("data");
        assertEquals(3, data.getIntValue("totalCount"));
        // compareTo ignores scale, so 7.5 and 7.50 count as equal here where equals would not.
        assertEquals(0, new BigDecimal("7.50").compareTo(data.getBigDecimal("totalPrice")));
        // The new cart's id, used below to read its item and status rows.
        long cartId = data.getLongValue("id");
        assertEquals(Integer.valueOf(3), jdbc.queryForObject(
                "SELECT goods_count FROM in_order_online_cart_item WHERE cart_id = ? AND goods_id = ?", Integer.class, cartId, goodsId));
        assertEquals("0", jdbc.queryForObject("SELECT cart_status FROM in_order_online_cart WHERE id = ?", String.class, cartId));
    }

    @Test
    public void searchListsTheCartsItems() {
        long goodsId = goods("4.00");
        // The cart is made directly rather than through modify, so search is checked on its own.
        long cartId = insert("INSERT INTO in_order_online_cart (cart_status, create_time) VALUES ('0', NOW())");
        insert("INSERT INTO in_order_online_cart_item (cart_id, goods_id, goods_count) VALUES (?, ?, 2)", cartId, goodsId);
        JSONObject resp = post("/orderonline/cart/search", login(), "{\"id\":" + cartId + "}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONObject data = resp.getJSONObject("data");
        assertEquals(cartId, data.getLongValue("id"));
        // Two goods at 4.00 give 8.00.
        assertEquals(0, new BigDecimal("8.00").compareTo(data.getBigDecimal("totalPrice")));
        assertEquals(goodsId, data.getJSONArray("cartItemList").getJSONObject(0).getLongValue("goodsId"));
    }

    @Test
    public void clearEmptiesTheCart() {
        long goodsId = goods("1.00");
        long cartId = insert("INSERT INTO in_order_online_cart (cart_status, create_time) VALUES ('0', NOW())");
        // Five of one goods, all of which clear must remove.
        insert("INSERT INTO in_order_online_cart_item (cart_id, goods_id, goods_count) VALUES (?, ?, 5)", cartId, goodsId);
        JSONObject resp = post("/orderonline/cart/clear", login(), "{\"id\":" + cartId + "}");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_cart_item WHERE cart_id = ?", Integer.class, cartId));
    }

    @Test
    public void withoutTokenNothingIsStored() {
        long goodsId = goods("3.00");
        JSONObject resp = post("/orderonline/cart/modify", null,
                "{\"cartItemList\":[{\"goodsId\":" + goodsId + ",\"goodsCount\":1}]}");
        assertFalse(resp.getBooleanValue("success"));
        assertEquals("000006", resp.getString("err_code"));
        // No cart item for these goods exists after the refused call.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_cart_item WHERE goods_id = ?", Integer.class, goodsId));
    }

    @Test
    public void searchWithoutCartIdIsRefused() {
        // An empty JSON body carries no cart id.
        JSONObject resp = post("/orderonline/cart/search", login(), "{}");
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
        // The refusal is checked by its exact message.
        assertEquals("购物车id不能为空", resp.getString("err_msg"));
    }
}
