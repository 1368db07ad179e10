/*
 * Checks the store endpoints against a running application. The back-office steps run in order:
 * create, edit, search and the store-name list, each using the session of a merchant user holding
 * the needed components. Editing another merchant's store must be refused. Creating without any
 * granted component must be refused and write no row. Rows are checked straight in in_store with
 * JdbcTemplate.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class StoreControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * storeNo reuses the name, which keeps it unique. The JSON content type is set on the caller's
     * headers, and the later edit and search calls in the first test rely on it.
     */
    private String create(HttpHeaders session, String storeName) {
        Map<String, Object> store = new HashMap<>();
        store.put("storeName", storeName);
        store.put("storeNo", storeName);
        store.put("address", "1 Main Street");
        store.put("phone", "01012345678");
        store.put("province", 110000);
        store.put("city", 110100);
        store.put("enable", "0");
        session.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject("/store/create", new HttpEntity<>(store, session), String.class);
    }

    /** A store created, edited and listed on the back office keeps its values; the list filters by name and pages. */
    @Test
    public void createAddsTheMerchantsStore() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // The user holds these four components before logging in, so each back-office call below
        // has a component to check against.
        for (String code : new String[] {"1101", "1103", "1104", "1314"}) {
            UserControllerTest.grant(jdbc, u[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        String name = "store" + System.nanoTime();
        String body = create(session, name);
        assertTrue(body, body.contains("\"success\":true"));
        // A second store of the same merchant gives the listing a total of 2 and gives the name
        // filter something to leave out.
        create(session, "other" + name);
        // u[0] is the merchant id, which the new store must be saved under.
        assertEquals(u[0], jdbc.queryForObject("select merchant_id from in_store where store_name = ?", Long.class, name));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select enable from in_store where store_name = ?", Integer.class, name));
        Long id = jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, name);
        Map<String, Object> edit = new HashMap<>();
        // The id is sent as a string, as the edit request expects it.
        edit.put("id", String.valueOf(id));
        edit.put("storeName", name);
        edit.put("storeNo", name);
        edit.put("enable", "0");
        edit.put("address", "2 Main Street");
        // The edit response serves only as the failure message; the assertion reads the address
        // from the table.
        body = restTemplate.postForObject("/store/edit", new HttpEntity<>(edit, session), String.class);
        assertEquals(body, "2 Main Street", jdbc.queryForObject("select address from in_store where id = ?", String.class, id));
        Map<String, Object> search = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        page.put("pageNO", 1);
        // One store per page with two stores for the merchant: the page must hold 1 store and
        // report totalCount 2.
        page.put("everyPageCount", 1);
        search.put("page", page);
        // An empty filter object matches every store of the merchant.
        search.put("merchantStoreCommon", new HashMap<>());
        Map<?, ?> data = (Map<?, ?>) restTemplate.postForObject("/store/search", new HttpEntity<>(search, session), Map.class).get("data");
        assertEquals(data.toString(), 1, ((java.util.List<?>) data.get("merchantStoreCommons")).size());
        assertEquals(2, ((Map<?, ?>) data.get("page")).get("totalCount"));
        // The filter value "other" fits only the second store, because the first name starts with
        // "store" followed by digits.
        search.put("merchantStoreCommon", java.util.Collections.singletonMap("storeName", "other"));
        data = (Map<?, ?>) restTemplate.postForObject("/store/search", new HttpEntity<>(search, session), Map.class).get("data");
        Map<?, ?> item = (Map<?, ?>) ((java.util.List<?>) data.get("merchantStoreCommons")).get(0);
        // The second store keeps its original address, since the edit changed only the first
        // store.
        assertEquals(data.toString(), "other" + name + "/1 Main Street", item.get("storeName") + "/" + item.get("address"));
        Map<?, ?> names = UserControllerTest.get(restTemplate, session, "/store/merchant/store");
        // The check matches the text form of a returned entry whose keys come in the order id,
        // then name.
        assertTrue(names.toString(), names.toString().contains("id=" + id + ", name=" + name));
    }

    @Test
    public void editRefusesAnotherMerchantsStore() {
        Object[] owner = UserControllerTest.newMerchantUser(jdbc);
        String name = "store" + System.nanoTime();
        // The store is inserted straight into the table under the first merchant, without the
        // endpoint.
        jdbc.update("insert into in_store (store_name, store_no, address, merchant_id) values (?, ?, '1 Main Street', ?)", name, name, owner[0]);
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // The editing user belongs to a different merchant and holds component 1104.
        UserControllerTest.grant(jdbc, u[1], "1104");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        // The content type is set here because this test does not go through create(), which would
        // set it.
        session.setContentType(MediaType.APPLICATION_JSON);
        Map<String, Object> edit = new HashMap<>();
        edit.put("id", String.valueOf(jdbc.queryForObject("select id from in_store where store_name = ?", Long.class, name)));
        edit.put("storeName", name);
        edit.put("storeNo", name);
        edit.put("enable", "0");
        edit.put("address", "2 Main Street");
        String body = restTemplate.postForObject("/store/edit", new HttpEntity<>(edit, session), String.class);
        assertTrue(body, body.contains("\"success\":false"));
        // The stored address must still be the original one.
        assertEquals("1 Main Street", jdbc.queryForObject("select address from in_store where store_name = ?", String.class, name));
    }

    @Test
    public void createNeedsThePermission() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String name = "store" + System.nanoTime();
        // The user has no granted component before this create call.
        String body = create(UserControllerTest.login(restTemplate, (String) u[2]), name);
        assertTrue(body, body.contains("\"err_code\":\"000002 \""));
        // A refused create must leave no row with this name.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_store where store_name = ?", Integer.class, name));
    }
}
