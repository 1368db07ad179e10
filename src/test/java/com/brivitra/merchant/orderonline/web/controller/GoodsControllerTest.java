/*
 * Exercises the goods endpoints over HTTP against a server on a random port. It seeds rows with
 * JdbcTemplate and reads them back after each call. login authenticates a request by writing a
 * fresh token for merchant user 1 straight into Redis and putting it in the token header, so no
 * login endpoint is called. type inserts a category under this instance's random storeId, and
 * goods inserts a dish under a type and returns its id; together they give each test its own rows
 * to act on. The last test posts without the header and checks that the row is unchanged.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Goods (dishes) of online ordering: /orderonline/goods/*, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class GoodsControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    /**
     * JUnit creates a new instance for each test method, so every test gets its own random store
     * id in [1e9, 9e9).
     */
    private final long storeId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    /**
     * The Redis key is the token and the value is JSON naming merchant user 1; the UUID keeps the
     * tokens of separate calls distinct.
     */
    private HttpHeaders login(MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        String token = "goods-test-" + UUID.randomUUID();
        redis.opsForValue().set(token, "{\"merchantUserId\":1,\"token\":\"" + token + "\"}");
        headers.set("token", token);
        return headers;
    }

    /**
     * RestTemplate picks the message converter from the body's type: a form map goes out as
     * multipart, and a String goes out as text with the given content type.
     */
    private JSONObject post(String url, Object body, HttpHeaders headers) {
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(body, headers), String.class));
    }

    private long type() {
        // Types get an explicit random id in the same range as storeId instead of a generated one.
        long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        jdbc.update("INSERT INTO in_order_online_goods_type (id, goods_type, goods_type_sort, goods_type_status, store_id) VALUES (?, 'mains', 1, '1', ?)",
                id, storeId);
        return id;
    }

    /**
     * Every dish is priced 9.90, and its id is looked up by type and name, so the names must be
     * unique within a type.
     */
    private long goods(long typeId, String name, String status) {
        jdbc.update("INSERT INTO in_order_online_goods (goods_name, goods_price, goods_status, goods_type_id) VALUES (?, 9.90, ?, ?)",
                name, status, typeId);
        return jdbc.queryForObject("SELECT id FROM in_order_online_goods WHERE goods_type_id = ? AND goods_name = ?", Long.class, typeId, name);
    }

    @Test
    public void addStoresTheGoodsWithItsPicture() throws Exception {
        long typeId = type();
        // A blank 8x8 PNG serves as the upload, and the stored picture is later checked to be
        // 400x400, so the server resizes it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("goodsTypeId", String.valueOf(typeId));
        form.add("goodsName", "beef noodles");
        form.add("goodsPrice", "12.50");
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.IMAGE_PNG);
        // Overriding getFilename gives the part a file name in its Content-Disposition, which a
        // bare ByteArrayResource does not have.
        form.add("goodsPicFile", new HttpEntity<>(new ByteArrayResource(png.toByteArray()) {
            @Override
            public String getFilename() {
                return "beef.png";
            }
        }, part));
        JSONObject resp = post("/orderonline/goods/add", form, login(MediaType.MULTIPART_FORM_DATA));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> row = jdbc.queryForMap(
                "SELECT goods_name, goods_price, goods_status, goods_pic_url FROM in_order_online_goods WHERE goods_type_id = ?", typeId);
        assertEquals("beef noodles", row.get("goods_name"));
        // The price is read back as text to check that it keeps two decimals, as in 12.50, and a
        // new dish starts in status 1.
        assertEquals("12.50", row.get("goods_price").toString());
        assertEquals("1", row.get("goods_status"));
        String url = String.valueOf(row.get("goods_pic_url"));
        // The URL is expected on a fixed host and port, with the upload's name stem followed by
        // digits or dots before .png.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:9000/orderonline/orderonline/beef[0-9.]+\\.png"));
        // The picture is fetched from that URL, so the test needs the storage at that address to
        // be reachable.
        BufferedImage stored = ImageIO.read(new URL(url));
        assertEquals(400, stored.getWidth());
        assertEquals(400, stored.getHeight());
    }

    @Test
    public void searchListsTheStoresGoodsButNotDeletedOnes() {
        long typeId = type();
        // One dish has status 2 and one has status 3. Only the first may be listed, and the type's
        // goodsCount counts just that one.
        long soup = goods(typeId, "soup", "2");
        goods(typeId, "old soup", "3");
        JSONObject resp = post("/orderonline/goods/search", "{\"storeId\":" + storeId + "}", login(MediaType.APPLICATION_JSON));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONArray list = resp.getJSONObject("data").getJSONArray("goodsList");
        assertEquals(1, list.size());
        assertEquals(soup, list.getJSONObject(0).getLongValue("id"));
        assertEquals(1, resp.getJSONObject("data").getJSONArray("goodsTypeList").getJSONObject(0).getIntValue("goodsCount"));
    }

    @Test
    public void removeMarksTheGoodsDeleted() {
        long id = goods(type(), "tea", "2");
        JSONObject resp = post("/orderonline/goods/remove", "{\"id\":" + id + "}", login(MediaType.APPLICATION_JSON));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // Removal only changes the status to 3; the row stays and can still be read.
        assertEquals("3", jdbc.queryForObject("SELECT goods_status FROM in_order_online_goods WHERE id = ?", String.class, id));
    }

    @Test
    public void batchOperatePutsGoodsOnSale() {
        long typeId = type();
        // The starting statuses 1 and 0 differ, and both must end at 2 after the batch call.
        long a = goods(typeId, "a", "1");
        long b = goods(typeId, "b", "0");
        JSONObject resp = post("/orderonline/goods/batch-operate", "{\"goodsStatus\":\"2\",\"idList\":[" + a + "," + b + "]}",
                login(MediaType.APPLICATION_JSON));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_goods WHERE goods_type_id = ? AND goods_status = '2'", Integer.class, typeId));
    }

    @Test
    public void addWithoutPictureIsRefused() {
        long typeId = type();
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("goodsTypeId", String.valueOf(typeId));
        form.add("goodsName", "plain");
        form.add("goodsPrice", "1.00");
        // There is no goodsPicFile part at all, so the add is refused with that exact message and
        // no row is written under the type.
        JSONObject resp = post("/orderonline/goods/add", form, login(MediaType.MULTIPART_FORM_DATA));
        assertFalse(resp.getBooleanValue("success"));
        assertEquals("图片不能为空", resp.getString("err_msg"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject(
                "SELECT COUNT(*) FROM in_order_online_goods WHERE goods_type_id = ?", Integer.class, typeId));
    }

    @Test
    public void withoutTokenNothingIsDeleted() {
        long id = goods(type(), "juice", "2");
        // These headers carry a content type but no token.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        JSONObject resp = post("/orderonline/goods/remove", "{\"id\":" + id + "}", headers);
        assertEquals("000006", resp.getString("err_code"));
        // The row keeps status 2, so the refused call changed nothing.
        assertEquals("2", jdbc.queryForObject("SELECT goods_status FROM in_order_online_goods WHERE id = ?", String.class, id));
    }
}
