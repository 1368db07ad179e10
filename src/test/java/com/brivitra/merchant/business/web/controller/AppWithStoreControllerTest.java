/*
 * Drives the client app's store endpoints over HTTP against a running application and checks the
 * results in the database through JdbcTemplate. Each test starts from login, which borrows the
 * merchant, store, user and token setup of AppWithStoreUserControllerTest.appLogin and then fills
 * in the store's region, number and phone. Every request goes through call, which adds the token
 * headers, and usually through ok, which fails the test with the full JSON when success is not
 * true. Rows get fresh ids and nanoTime-based names, so tests can assert on counts and first
 * entries without seeing each other's data.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's store management: /store/app/*, behind the token login and the user's functions. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppWithStoreControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] app;

    @Before
    public void login() {
        // These codes become the whole function list of the login's role; tests that expect a
        // refusal log in a second user with a narrower list instead of changing this one.
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc,
                "20301", "20302", "20303", "20304", "20305", "20306", "20307", "20308", "20309");
        // appLogin inserts the store with no region, number or phone, and the info, city-grouping
        // and district tests read these values; the store number is made unique from the store id,
        // so id 123456789 gives no123456789.
        jdbc.update("update in_store set province = 330000, city = 330100, store_no = ?, phone = '13800000000' where id = ?", "no" + app[2], app[2]);
    }

    private JSONObject call(String url, Object... vars) {
        return AppWithStoreUserControllerTest.call(restTemplate, app, url, vars);
    }

    /**
     * Returns the response so a check can chain on it; the assertion message is the whole JSON,
     * which shows the server's error code when a call fails.
     */
    private JSONObject ok(JSONObject resp) {
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    /**
     * Reads the name appLogin gave the store, so tests search for, or collide with, exactly that
     * name.
     */
    private String storeName() {
        return jdbc.queryForObject("select store_name from in_store where id = ?", String.class, app[2]);
    }

    @Test
    public void qrcodeNamesOfAStoreAreListed() {
        // The QR code row is inserted directly for the login's store and merchant, because only
        // the listing is exercised through the app.
        jdbc.update("insert into agent_qrcode (name, store_id, merchant_id, create_time) values ('till 1', ?, ?, now())", app[2], app[0]);
        JSONObject resp = ok(call("/store/app/search-qrcode-name?storeId={s}", app[2]));
        assertEquals("till 1", resp.getJSONObject("data").getJSONArray("searchQrcodeNameDto").getJSONObject(0).getString("qrcodeName"));
    }

    @Test
    public void qrcodeNamesNeedAStore() {
        // Without storeId the endpoint answers with success false rather than an empty list.
        assertEquals(Boolean.FALSE, call("/store/app/search-qrcode-name").getBoolean("success"));
    }

    @Test
    public void searchListsTheMerchantsStores() {
        // Searching by the store's own unique name pins the page total to exactly one.
        JSONObject data = ok(call("/store/app/search?storeName={n}&page.pageNO=1&page.everyPageCount=10", storeName())).getJSONObject("data");
        assertEquals(1, data.getJSONObject("page").getIntValue("totalCount"));
        assertEquals(app[2], data.getJSONArray("storeSearchDto").getJSONObject(0).getLong("id"));
    }

    @Test
    public void createAddsAStore() {
        String name = "st" + System.nanoTime();
        // The same fresh name serves as storeName and storeNo, so the new row can be found by name
        // and both fields checked against it.
        ok(call("/store/app/create?storeName={n}&storeNo={no}&enable=0&province=330000&city=330200&mobilePhone=13900000000", name, name));
        Map<String, Object> store = jdbc.queryForMap("select * from in_store where store_name = ?", name);
        assertEquals(((Number) app[0]).longValue(), ((Number) store.get("merchant_id")).longValue());
        assertEquals(name, store.get("store_no"));
        assertEquals("13900000000", store.get("phone"));
        assertEquals(0, ((Number) store.get("enable")).intValue());
        // The request never sends api_store_id, so a value here must have been set by the app.
        assertNotNull(store.get("api_store_id"));
    }

    @Test
    public void takenStoreNameIsRefused() {
        // The name belongs to the login's existing store while the store number is fresh, so only
        // the name can cause the refusal.
        JSONObject resp = call("/store/app/create?storeName={n}&storeNo={no}&enable=0", storeName(), "other" + System.nanoTime());
        assertEquals("017006", resp.getString("err_code"));
    }

    @Test
    public void storeNoIsNeeded() {
        String name = "st" + System.nanoTime();
        assertEquals("017005", call("/store/app/create?storeName={n}&enable=0", name).getString("err_code"));
        // The count proves that a refused create writes no row.
        assertEquals(0, jdbc.queryForObject("select count(*) from in_store where store_name = ?", Integer.class, name).intValue());
    }

    @Test
    public void storeNameIsNeeded() {
        // A missing storeName is answered with the generic code -1 rather than a specific one.
        assertEquals("-1", call("/store/app/create?storeNo=x1&enable=0").getString("err_code"));
    }

    @Test
    public void editChangesTheStore() {
        String name = "ed" + System.nanoTime();
        ok(call("/store/app/edit?id={id}&storeName={n}&storeNo={no}&enable=0&mobilePhone=13700000000", app[2], name, name));
        Map<String, Object> store = jdbc.queryForMap("select * from in_store where id = ?", app[2]);
        assertEquals(name, store.get("store_name"));
        assertEquals("13700000000", store.get("phone"));
    }

    @Test
    public void infoShowsTheStore() {
        JSONObject data = ok(call("/store/app/info?storeId={s}", app[2])).getJSONObject("data");
        assertEquals(storeName(), data.getString("storeName"));
        assertEquals(330100, data.getJSONObject("storeAddressDto").getIntValue("city"));
    }

    @Test
    public void anotherMerchantsStoreIsHidden() {
        // The second login belongs to its own new merchant, so the store in app[2] is not among
        // its stores.
        Object[] other = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "20305");
        assertEquals("000005", AppWithStoreUserControllerTest.call(restTemplate, other, "/store/app/info?storeId={s}", app[2]).getString("err_code"));
    }

    @Test
    public void enableAndDisableSwitchTheStore() {
        ok(call("/store/app/enable?storeId={s}", app[2]));
        assertEquals(1, jdbc.queryForObject("select enable from in_store where id = ?", Integer.class, app[2]).intValue());
        ok(call("/store/app/disable?storeId={s}", app[2]));
        assertEquals(0, jdbc.queryForObject("select enable from in_store where id = ?", Integer.class, app[2]).intValue());
    }

    @Test
    public void storesAreGroupedByCity() {
        JSONObject data = ok(call("/store/app/city-store-name")).getJSONObject("data");
        // The answer is keyed by city name, not by code; the store given a city code in login must
        // come first under the name the test expects.
        assertEquals(app[2], data.getJSONArray("杭州市").getJSONObject(0).getLong("storeId"));
    }

    @Test
    public void districtsOfTheStoresAreNamed() {
        JSONObject district = ok(call("/store/app/obtain-district")).getJSONObject("data").getJSONArray("districtDto").getJSONObject(0);
        assertEquals("浙江省", district.getString("provinceName"));
        assertEquals("杭州市", district.getString("cityName"));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        Object[] other = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "20301");
        // A login holding just one function code is expected to be refused search; trim keeps
        // padding around the returned code from failing the comparison.
        assertEquals("000002", AppWithStoreUserControllerTest.call(restTemplate, other, "/store/app/search").getString("err_code").trim());
    }
}
