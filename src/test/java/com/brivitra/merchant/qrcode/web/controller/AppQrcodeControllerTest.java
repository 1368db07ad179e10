/*
 * Checks the client app's pay-code endpoints over POST with query parameters and a token header.
 * login creates a new merchant, a store and a store user each time, and records them in the user
 * and storeId fields before returning the token. call, create and column read those fields and
 * check results by SQL on agent_qrcode. Because every login overwrites the fields, a test that
 * needs an earlier store copies storeId before logging in again.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app keeps the merchant's pay codes (/qrcode/app/*) and a store's (/qrcode/app/store-*), behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppQrcodeControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Replaced by each login call; holds the merchant id at 0 and the merchant user id at 1.
     */
    private Object[] user;
    private Long storeId;

    /** A merchant user (of a store, if asked) logged in to the app with those functions; returns the token header. */
    private HttpHeaders login(boolean ofAStore, String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, 'Shop P')", user[0]);
        storeId = jdbc.queryForObject("select max(id) from in_store where merchant_id = ?", Long.class, user[0]);
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname, enable, type, sex, create_time) values (?, ?, 'Bo', 0, 1, 1, now())", user[0], storeId);
        // The store user is always created, but it is linked to the merchant user only when
        // ofAStore is true; otherwise store_user_id is set to null.
        Long storeUser = ofAStore ? jdbc.queryForObject("select max(id) from in_store_user where store_id = ?", Long.class, storeId) : null;
        jdbc.update("update in_merchant_user set store_user_id = ? where id = ?", storeUser, user[1]);
        // The token is granted for exactly the given function codes.
        return AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], codes);
    }

    private JSONObject call(HttpHeaders token, String url) {
        // Parameters travel in the URL; the entity carries only the token headers, with no body.
        return JSONObject.parseObject(restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(token), String.class).getBody());
    }

    private Long create(HttpHeaders token, String url, String name) {
        JSONObject resp = call(token, url + "?qrcodeName=" + name + "&amount=6&storeId=" + storeId);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // The id is read by merchant and name, so a test never creates two codes with one name.
        return jdbc.queryForObject("select id from agent_qrcode where merchant_id = ? and name = ?", Long.class, user[0], name);
    }

    private Object column(String column, Long id) {
        // The column name is concatenated into the SQL, so only fixed names from these tests are
        // passed.
        return jdbc.queryForObject("select " + column + " from agent_qrcode where id = ?", Object.class, id);
    }

    @Test
    public void createAddsACodeThatSearchAndInfoShow() {
        HttpHeaders token = login(false, "20104", "20103", "20105");
        Long id = create(token, "/qrcode/app/create", "Desk");
        // The code lands in the login's store with amount 6.
        assertEquals(storeId.longValue(), ((Number) column("store_id", id)).longValue());
        assertEquals(6.0, ((Number) column("amount", id)).doubleValue(), 0.001);
        JSONArray codes = call(token, "/qrcode/app/search?storeId=" + storeId).getJSONObject("data").getJSONArray("qrcodeSearchDto");
        assertEquals(codes.toJSONString(), 1, codes.size());
        // The listed URL ends with "id=" and the code's id.
        assertTrue(codes.getJSONObject(0).getString("qrcodeUrl").endsWith("id=" + id));
        assertEquals("Desk", call(token, "/qrcode/app/info?id=" + id).getJSONObject("data").getString("qrcodeName"));
    }

    @Test
    public void editRenamesTheCode() {
        HttpHeaders token = login(false, "20104", "20106");
        Long id = create(token, "/qrcode/app/create", "Desk");
        assertTrue(call(token, "/qrcode/app/edit?id=" + id + "&qrcodeName=Door&storeId=" + storeId).getBooleanValue("success"));
        assertEquals("Door", column("name", id));
    }

    @Test
    public void editRefusesAnotherMerchantsCode() {
        Long id = create(login(false, "20104"), "/qrcode/app/create", "Desk");
        // The second login is a different merchant; its edit is refused, and the name stays Desk.
        assertEquals(Boolean.FALSE, call(login(false, "20106"), "/qrcode/app/edit?id=" + id + "&qrcodeName=Mine").getBoolean("success"));
        assertEquals("Desk", column("name", id));
    }

    @Test
    public void createAndEditRefuseAnotherMerchantsStore() {
        // A login with no codes, made only to own a store of another merchant.
        login(false);
        Long foreign = storeId;
        HttpHeaders token = login(false, "20104", "20106");
        // Creating in the foreign store fails, and so does moving an own code there by edit; no
        // code ends up in that store.
        assertEquals(Boolean.FALSE, call(token, "/qrcode/app/create?qrcodeName=Desk&storeId=" + foreign).getBoolean("success"));
        Long id = create(token, "/qrcode/app/create", "Door");
        assertEquals(Boolean.FALSE, call(token, "/qrcode/app/edit?id=" + id + "&qrcodeName=Door&storeId=" + foreign).getBoolean("success"));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from agent_qrcode where store_id = ?", Integer.class, foreign));
    }

    @Test
    public void disableAndEnableSetTheStatus() {
        HttpHeaders token = login(false, "20104", "20107", "20108");
        Long id = create(token, "/qrcode/app/create", "Desk");
        // Disable sets status 0 and enable sets it back to 1.
        call(token, "/qrcode/app/disable?qrcodeId=" + id);
        assertEquals(0, ((Number) column("status", id)).intValue());
        call(token, "/qrcode/app/enable?qrcodeId=" + id);
        assertEquals(1, ((Number) column("status", id)).intValue());
    }

    @Test
    public void aStoreUsersCodeGoesToTheStoreAndStoreSearchListsIt() {
        // ofAStore links the login to the store user, so store-search lists that store's one code.
        HttpHeaders token = login(true, "30104", "30103");
        Long id = create(token, "/qrcode/app/store-create", "Till");
        assertEquals(storeId.longValue(), ((Number) column("store_id", id)).longValue());
        JSONArray codes = call(token, "/qrcode/app/store-search").getJSONObject("data").getJSONArray("qrcodeSearchDto");
        assertEquals(codes.toJSONString(), 1, codes.size());
    }

    @Test
    public void searchByAStoreUserCountsOnlyHisCodes() {
        HttpHeaders token = login(false, "20104", "20103");
        Long id = create(token, "/qrcode/app/create", "Desk");
        create(token, "/qrcode/app/create", "Door");
        Long storeUser = jdbc.queryForObject("select max(id) from in_store_user where store_id = ?", Long.class, storeId);
        // Only Desk is given the store user, so a search filtered by that user counts 1 of the
        // store's 2 codes.
        jdbc.update("update agent_qrcode set store_user_id = ? where id = ?", storeUser, id);
        JSONObject data = call(token, "/qrcode/app/search?storeId=" + storeId + "&storeUserId=" + storeUser).getJSONObject("data");
        assertEquals(1, data.getJSONObject("page").getIntValue("totalCount"));
    }

    @Test
    public void createNeedsTheFunction() {
        HttpHeaders token = login(false, "20103");
        JSONObject resp = call(token, "/qrcode/app/create?qrcodeName=Desk&storeId=" + storeId);
        // Without the create function the call answers with err_code 000002, and the merchant has
        // no codes.
        assertEquals("000002", resp.getString("err_code").trim());
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from agent_qrcode where merchant_id = ?", Integer.class, user[0]));
    }
}
