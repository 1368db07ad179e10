package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordErrorException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's account centre: /user/app/* (store users and store managers), behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppWithStoreUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    private Object[] app;

    /**
     * A merchant with a store whose administrator (a store user, password "pw-123") is logged in to the client app
     * (token in Redis) holding these function codes; all four share one new id. Returns {merchantId, merchantUserId, storeId, storeUserId, token headers}.
     */
    public static Object[] appLogin(JdbcTemplate jdbc, StringRedisTemplate redis, RedisTemplate<Object, Object> redisTemplate, String... codes) {
        long id = ThreadLocalRandom.current().nextLong(100_000_000L, 900_000_000L);
        jdbc.update("insert into in_merchant (id, name, status, agent_id, p_agent_id, manager_id, customer_service_id, create_time)"
                + " values (?, ?, 1, 1, 1, 1, 1, now())", id, "shop " + id);
        jdbc.update("insert into in_store (id, merchant_id, store_name, enable, create_time) values (?, ?, ?, 0, now())", id, id, "store " + id);
        jdbc.update("insert into in_store_user (id, merchant_id, store_id, realname, enable, type, sex, create_time) values (?, ?, ?, ?, 0, 1, 1, now())",
                id, id, id, "boss " + id);
        jdbc.update("insert into in_merchant_user (id, merchant_id, store_user_id, username, password, enable, create_time) values (?, ?, ?, ?, ?, 1, now())",
                id, id, id, "app" + id, DigestUtils.md5Hex("pw-123"));
        String token = "app-test-" + UUID.randomUUID();
        redis.opsForValue().set(token, "{\"merchantUserId\":" + id + ",\"token\":\"" + token + "\"}");
        StringBuilder functions = new StringBuilder("[");
        for (String code : codes) {
            functions.append(functions.length() > 1 ? "," : "").append("{\"code\":\"").append(code).append("\"}");
        }
        redisTemplate.opsForValue().set("COMPONENLIST-" + token, functions.append("]").toString());
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return new Object[] {id, id, id, id, headers};
    }

    /** Calls the URL (query parameters in it) with the app login's headers; returns the JSON answer. */
    public static JSONObject call(TestRestTemplate rest, Object[] app, String url, Object... vars) {
        return JSONObject.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>((HttpHeaders) app[4]), String.class, vars).getBody());
    }

    @Before
    public void login() {
        app = appLogin(jdbc, redis, redisTemplate, "20401", "20402", "20403", "20404", "20405", "20406", "20407", "20308",
                "30402", "30403", "30404", "30405", "30406", "30407", "30308");
    }

    private JSONObject ok(JSONObject resp) {
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    /** Creates a store user of the login's store through the app; returns its in_merchant_user row. */
    private Map<String, Object> created(String url, String username) {
        ok(call(restTemplate, app, url + "?username={u}&password=abc123&storeId={s}&realname={r}&type=1&sex=1&enable=0", username, app[2], username));
        return jdbc.queryForMap("select * from in_merchant_user where username = ?", username);
    }

    @Test
    public void storeNamesListTheMerchantsStores() {
        JSONObject resp = ok(call(restTemplate, app, "/user/app/search-store-name"));
        assertEquals(app[2], resp.getJSONObject("data").getJSONArray("storeNameDto").getJSONObject(0).getLong("id"));
    }

    /** A clerk created in the app logs in to the app. */
    @Test
    public void createAddsAStoreUserWithItsLogin() {
        String name = "su" + System.nanoTime();
        Map<String, Object> user = created("/user/app/create", name);
        assertEquals(DigestUtils.md5Hex("abc123"), user.get("password"));
        assertEquals(((Number) app[0]).longValue(), ((Number) user.get("merchant_id")).longValue());
        Map<String, Object> storeUser = jdbc.queryForMap("select * from in_store_user where id = ?", user.get("store_user_id"));
        assertEquals(name, storeUser.get("realname"));
        assertEquals(app[2], ((Number) storeUser.get("store_id")).longValue());
        JSONObject login = JSONObject.parseObject(restTemplate.getForObject("/main/app/login?username={u}&password=abc123&macCode=mac&code=", String.class, name));
        assertTrue(login.toJSONString(), login.getBooleanValue("success"));
    }

    @Test
    public void searchListsTheStoresUsers() {
        String name = "su" + System.nanoTime();
        created("/user/app/create", name);
        JSONObject data = ok(call(restTemplate, app, "/user/app/search?storeId={s}&realname={r}&page.pageNO=1&page.everyPageCount=10", app[2], name))
                .getJSONObject("data");
        assertEquals(1, data.getJSONObject("page").getIntValue("totalCount"));
        assertEquals(name, data.getJSONArray("userSearchDto").getJSONObject(0).getString("realname"));
    }

    @Test
    public void editChangesTheStoreUser() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        String name = "ed" + System.nanoTime();
        ok(call(restTemplate, app, "/user/app/edit?id={id}&username={u}&realname={r}&storeId={s}&type=2&sex=1&enable=0", id, name, name, app[2]));
        assertEquals(name, jdbc.queryForObject("select realname from in_store_user where id = ?", String.class, id));
        assertEquals(id, jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Object.class, name));
    }

    @Test
    public void editPasswordSetsTheNewPassword() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/edit-password?id={id}&password=new456", id));
        assertEquals(DigestUtils.md5Hex("new456"), jdbc.queryForObject("select password from in_merchant_user where store_user_id = ?", String.class, id));
    }

    @Test
    public void infoShowsTheStoreUser() {
        String name = "su" + System.nanoTime();
        Object id = created("/user/app/create", name).get("store_user_id");
        JSONObject info = ok(call(restTemplate, app, "/user/app/info?id={id}", id)).getJSONObject("data").getJSONObject("userStoreUserInfoDto");
        assertEquals(name, info.getString("realname"));
        assertEquals(String.valueOf(id), info.getString("id"));
    }

    @Test
    public void enableAndDisableSwitchTheStoreUser() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/enable?storeUserId={id}", id));
        assertEquals(1, jdbc.queryForObject("select enable from in_store_user where id = ?", Integer.class, id).intValue());
        assertEquals(1, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
        ok(call(restTemplate, app, "/user/app/disable?storeUserId={id}", id));
        assertEquals(0, jdbc.queryForObject("select enable from in_store_user where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void storeManagerIsCreatedInTheLoginsStore() {
        String name = "mg" + System.nanoTime();
        Map<String, Object> user = created("/user/app/store-create", name);
        assertEquals(app[2], jdbc.queryForObject("select store_id from in_store_user where id = ?", Long.class, user.get("store_user_id")));
        assertEquals(2, jdbc.queryForObject("select type from in_store_user where id = ?", Integer.class, user.get("store_user_id")).intValue());
    }

    @Test
    public void storeSearchListsTheStoresUsers() {
        String name = "mg" + System.nanoTime();
        created("/user/app/store-create", name);
        JSONObject data = ok(call(restTemplate, app, "/user/app/store-search?page.pageNO=1&page.everyPageCount=10")).getJSONObject("data");
        assertTrue(data.toJSONString(), data.getJSONArray("userSearchDto").toJSONString().contains(name));
    }

    @Test
    public void storeEditChangesTheManager() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        String name = "ed" + System.nanoTime();
        ok(call(restTemplate, app, "/user/app/store-edit?id={id}&username={u}&realname={r}&sex=1&enable=0", id, name, name));
        assertEquals(name, jdbc.queryForObject("select realname from in_store_user where id = ?", String.class, id));
        assertEquals(id, jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Object.class, name));
    }

    @Test
    public void storeEditPasswordSetsTheNewPassword() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/store-edit-password?id={id}&password=new789", id));
        assertEquals(DigestUtils.md5Hex("new789"), jdbc.queryForObject("select password from in_merchant_user where store_user_id = ?", String.class, id));
    }

    @Test
    public void storeInfoShowsTheManager() {
        String name = "mg" + System.nanoTime();
        Object id = created("/user/app/store-create", name).get("store_user_id");
        JSONObject info = ok(call(restTemplate, app, "/user/app/store-info?id={id}", id)).getJSONObject("data").getJSONObject("userStoreUserInfoDto");
        assertEquals(name, info.getString("realname"));
    }

    @Test
    public void storeEnableAndDisableSwitchTheManager() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/store-enable?storeUserId={id}", id));
        assertEquals(1, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
        ok(call(restTemplate, app, "/user/app/store-disable?storeUserId={id}", id));
        assertEquals(0, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
    }

    @Test
    public void takenUsernameIsRefused() {
        String name = "su" + System.nanoTime();
        created("/user/app/create", name);
        JSONObject resp = call(restTemplate, app, "/user/app/create?username={u}&password=abc123&storeId={s}&type=1", name, app[2]);
        assertEquals("000001", resp.getString("err_code"));
        assertEquals(1, jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, name).intValue());
    }

    @Test
    public void weakPasswordIsRefused() {
        String name = "su" + System.nanoTime();
        JSONObject resp = call(restTemplate, app, "/user/app/create?username={u}&password=123&storeId={s}&type=1", name, app[2]);
        assertEquals(new PasswordErrorException().getErrMessage(), resp.getString("err_msg"));
        assertEquals(0, jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, name).intValue());
    }

    @Test
    public void missingUsernameIsRefused() {
        JSONObject resp = call(restTemplate, app, "/user/app/create?password=abc123&storeId={s}&type=1", app[2]);
        assertEquals("-1", resp.getString("err_code"));
    }

    @Test
    public void anotherMerchantsUserIsHidden() {
        Object[] other = appLogin(jdbc, redis, redisTemplate, "20406");
        JSONObject resp = call(restTemplate, other, "/user/app/info?id={id}", app[3]);
        assertEquals("000005", resp.getString("err_code"));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        Object[] other = appLogin(jdbc, redis, redisTemplate, "20401");
        assertEquals("000002", call(restTemplate, other, "/user/app/search?page.pageNO=1").getString("err_code").trim());
    }
}
