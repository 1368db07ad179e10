/*
 * Exercises staff management in the merchant back office over HTTP. admin creates a merchant user
 * through UserControllerTest, grants it the listed codes and logs it in, giving {merchantId,
 * session headers}. post sends JSON with those headers, create fills a staff record for
 * /user/create, and staff creates one and reads back its store user id. Refusal tests pair an
 * admin with a store or staff member of a second merchant, or with an admin holding no codes, then
 * check in the database that nothing changed. Usernames carry System.nanoTime(), so rows from
 * other runs don't match.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MerchantUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** A merchant administrator holding the given permissions, logged in; returns {merchantId, session}. */
    private Object[] admin(String... codes) {
        // u[0] becomes the merchant id, u[1] is what grant takes, and u[2] is passed to login.
        // With no codes the admin holds no granted permission, which createNeedsThePermission
        // relies on.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, u[1], code);
        }
        return new Object[] {u[0], UserControllerTest.login(restTemplate, (String) u[2])};
    }

    private Long newStore(Object merchantId) {
        // The unique store name lets the id be read back by name; queryForObject throws if more
        // than one row matched.
        String name = "store" + System.nanoTime();
        jdbc.update("insert into in_store (store_name, merchant_id) values (?, ?)", name, merchantId);
        return jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, name);
    }

    private JSONObject post(Object session, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        // session is the HttpHeaders from login. It is copied into a new object before the JSON
        // content type is set, so the caller's headers are left unchanged.
        headers.putAll((HttpHeaders) session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // reset and edit-img carry their fields in the query string and pass a null body, which
        // fastjson serialises as well.
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
    }

    private JSONObject create(Object[] admin, String username, String password) {
        // Makes a new store under the admin's own merchant. Only the tests that pass a store
        // explicitly use another merchant's store.
        return create(admin, username, password, newStore(admin[0]));
    }

    private JSONObject create(Object[] admin, String username, String password, Long storeId) {
        JSONObject user = new JSONObject();
        user.put("username", username);
        user.put("password", password);
        // storeId decides which store the staff member joins; the refusal tests pass a store of
        // another merchant here.
        user.put("storeId", storeId);
        user.put("realname", "Ann " + username);
        user.put("mobilePhone", "13800000000");
        user.put("sex", 1);
        user.put("type", 2);
        user.put("merchantEnable", 0);
        return post(admin[1], "/user/create", user);
    }

    /** Creates a staff member through /user/create; returns its store user id. */
    private Long staff(Object[] admin, String username) {
        // Creation is asserted first, so a failure shows here instead of as an empty result in the
        // lookup below. store_user_id links the login row to its in_store_user row.
        assertEquals(Boolean.TRUE, create(admin, username, "abc12345").get("success"));
        return jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Long.class, username);
    }

    @Test
    public void createAddsTheStaffMemberAndItsLogin() {
        Object[] admin = admin("1203");
        String username = "st" + System.nanoTime();
        JSONObject body = create(admin, username, "abc12345");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The password is kept as the MD5 hex of the plain text, on a row that belongs to the
        // admin's merchant.
        assertEquals(DigestUtils.md5Hex("abc12345"), jdbc.queryForObject("select password from in_merchant_user where username = ? and merchant_id = ?",
                String.class, username, admin[0]));
        // realname is stored in in_store_user, reached through the login row's store_user_id.
        assertEquals("Ann " + username, jdbc.queryForObject("select su.realname from in_store_user su join in_merchant_user mu on mu.store_user_id = su.id "
                + "where mu.username = ?", String.class, username));
    }

    private JSONObject appLogin(String username, String password) {
        // macCode is a fixed value and code is empty; username and password fill the template
        // placeholders.
        return JSON.parseObject(restTemplate.getForObject("/main/app/login?username={u}&password={p}&macCode=mac&code=", String.class, username, password));
    }

    /** A staff member created in the back office logs in to the app, and the password changed there is the one both logins take. */
    @Test
    public void staffCreatedHereLogsInToTheAppWhosePasswordChangeTakesInBoth() {
        String username = "st" + System.nanoTime();
        staff(admin("1203"), username);
        JSONObject login = appLogin(username, "abc12345");
        assertEquals(login.toString(), Boolean.TRUE, login.get("success"));
        HttpHeaders headers = new HttpHeaders();
        // A successful app login returns its token as data, and later calls send it in the token
        // header.
        headers.set("token", login.getString("data"));
        String changed = restTemplate.exchange("/main/updatePassword?wornPassword=abc12345&newPassword=abc456&verifyPassword=abc456", HttpMethod.GET,
                new HttpEntity<>(headers), String.class).getBody();
        assertTrue(changed, changed.contains("\"success\":true"));
        // After the change, the test expects the old password to fail and the new one to work in
        // the app login and in the back office login alike.
        assertEquals(Boolean.FALSE, appLogin(username, "abc12345").get("success"));
        assertEquals(Boolean.TRUE, appLogin(username, "abc456").get("success"));
        assertEquals(Boolean.TRUE, UserControllerTest.postLogin(restTemplate, username, "abc456").getBody().get("success"));
    }

    @Test
    public void createNeedsThePermission() {
        String username = "st" + System.nanoTime();
        JSONObject body = create(admin(), username, "abc12345");
        // An admin without granted codes is refused with this exact err_code string, and no login
        // row is written.
        assertEquals("000002 ", body.get("err_code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, username));
    }

    @Test
    public void createRefusesAnotherMerchantsStore() {
        String username = "st" + System.nanoTime();
        // The store belongs to a second merchant made by newMerchantUser. The admin holds 1203,
        // but the store is not its own.
        JSONObject body = create(admin("1203"), username, "abc12345", newStore(UserControllerTest.newMerchantUser(jdbc)[0]));
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, username));
    }

    @Test
    public void createRefusesAWeakPassword() {
        String username = "st" + System.nanoTime();
        // A three-character password is refused, while abc12345 is accepted elsewhere; the count
        // shows that no row was written.
        JSONObject body = create(admin("1203"), username, "123");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, username));
    }

    @Test
    public void searchListsTheMerchantsStaffAndInfoShowsOne() {
        // This admin gets three codes, because it creates a staff member and then calls both
        // search and info.
        Object[] admin = admin("1203", "1201", "1202");
        String username = "st" + System.nanoTime();
        Long storeUserId = staff(admin, username);
        // Page 1 with 10 rows and an empty filter object; the test expects the new staff member as
        // the first entry.
        JSONObject body = post(admin[1], "/user/search", JSON.parseObject("{\"page\":{\"pageNO\":1,\"everyPageCount\":10},\"merchantStoreUserCommon\":{}}"));
        JSONObject first = body.getJSONObject("data").getJSONArray("merchantStoreUserCommons").getJSONObject(0);
        assertEquals(body.toString(), username, first.get("username"));
        // The id in the search list is the store user id, the same value /user/info takes.
        assertEquals(storeUserId, first.getLong("id"));
        // The admin's session headers make up the whole request entity here, since the GET sends
        // no body.
        JSONObject info = JSON.parseObject(restTemplate.exchange("/user/info?id={id}", org.springframework.http.HttpMethod.GET,
                new HttpEntity<>((HttpHeaders) admin[1]), String.class, storeUserId).getBody());
        assertEquals(info.toString(), "Ann " + username, info.getJSONObject("data").get("realname"));
    }

    @Test
    public void editChangesTheStaffMember() {
        Object[] admin = admin("1203", "1204");
        Long storeUserId = staff(admin, "st" + System.nanoTime());
        JSONObject user = new JSONObject();
        user.put("id", storeUserId);
        // A fresh store of the same merchant, so this move is one the edit allows.
        user.put("storeId", newStore(admin[0]));
        user.put("realname", "Bea");
        user.put("mobilePhone", "13900000000");
        user.put("sex", 1);
        user.put("type", 1);
        user.put("merchantEnable", 0);
        JSONObject body = post(admin[1], "/user/edit", user);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("Bea", jdbc.queryForObject("select realname from in_store_user where id = ?", String.class, storeUserId));
    }

    @Test
    public void editRefusesAnotherMerchantsStore() {
        Object[] admin = admin("1203", "1204");
        Long storeUserId = staff(admin, "st" + System.nanoTime());
        // Read before the refused edit, so the check below can show that the staff member kept its
        // store.
        Long storeId = jdbc.queryForObject("select store_id from in_store_user where id = ?", Long.class, storeUserId);
        JSONObject user = JSON.parseObject("{\"realname\":\"Bea\",\"sex\":1,\"type\":1,\"merchantEnable\":0}");
        user.put("id", storeUserId);
        user.put("storeId", newStore(UserControllerTest.newMerchantUser(jdbc)[0]));
        assertEquals(Boolean.FALSE, post(admin[1], "/user/edit", user).get("success"));
        assertEquals(storeId, jdbc.queryForObject("select store_id from in_store_user where id = ?", Long.class, storeUserId));
    }

    @Test
    public void resetSetsTheStaffPassword() {
        Object[] admin = admin("1203");
        String username = "st" + System.nanoTime();
        Long storeUserId = staff(admin, username);
        JSONObject body = post(admin[1], "/user/reset?id=" + storeUserId + "&password=xyz98765", null);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(DigestUtils.md5Hex("xyz98765"), jdbc.queryForObject("select password from in_merchant_user where username = ?", String.class, username));
    }

    @Test
    public void resetRefusesAnotherMerchantsStaff() {
        String username = "st" + System.nanoTime();
        Long storeUserId = staff(admin("1203"), username);
        // admin() makes another merchant with no codes, so this refusal holds whichever of the two
        // checks refuses it. The password must still be the MD5 of abc12345.
        JSONObject body = post(admin()[1], "/user/reset?id=" + storeUserId + "&password=xyz98765", null);
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(DigestUtils.md5Hex("abc12345"), jdbc.queryForObject("select password from in_merchant_user where username = ?", String.class, username));
    }

    @Test
    public void editImgSetsThePortrait() {
        Object[] admin = admin("1203");
        Long storeUserId = staff(admin, "st" + System.nanoTime());
        JSONObject body = post(admin[1], "/user/edit-img?id=" + storeUserId + "&portrait=group1/face.png", null);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("group1/face.png", jdbc.queryForObject("select portrait from in_store_user where id = ?", String.class, storeUserId));
    }

    @Test
    public void editImgRefusesAnotherMerchantsStaff() {
        Long storeUserId = staff(admin("1203"), "st" + System.nanoTime());
        JSONObject body = post(admin()[1], "/user/edit-img?id=" + storeUserId + "&portrait=group1/face.png", null);
        assertEquals(Boolean.FALSE, body.get("success"));
        // Staff are created without a portrait, so the column stays null when the edit is refused.
        assertNull(jdbc.queryForObject("select portrait from in_store_user where id = ?", String.class, storeUserId));
    }

    @Test
    public void searchStoreListsTheMerchantsStores() {
        Object[] admin = admin("1205");
        Long storeId = newStore(admin[0]);
        // search-store takes no body. The answer lists stores under merchantStoreUserCommons and
        // carries the merchant under merchantStoreUserCommon.
        JSONObject body = post(admin[1], "/user/search-store", null);
        JSONObject data = body.getJSONObject("data");
        // The test expects the newly made store first in the list.
        assertEquals(body.toString(), storeId, data.getJSONArray("merchantStoreUserCommons").getJSONObject(0).getLong("storeId"));
        assertEquals(admin[0], data.getJSONObject("merchantStoreUserCommon").getLong("merchantId"));
    }

    @Test
    public void searchNeedsALogin() {
        // Empty headers carry no session, so the search is refused with 000006.
        JSONObject body = post(new HttpHeaders(), "/user/search", JSON.parseObject("{\"merchantStoreUserCommon\":{}}"));
        assertTrue(body.toString(), "000006".equals(body.get("err_code")));
    }
}
