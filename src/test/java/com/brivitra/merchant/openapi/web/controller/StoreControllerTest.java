/*
 * Calls the open API's store endpoints as a third-party application through
 * UserApiControllerTest's helpers and checks the answer codes and the in_store rows. Each test
 * makes a new application with UserApiControllerTest.newApplication. Its result gives the appid at
 * index 0, the merchant id at index 1 and the code of the merchant's one store at index 2.
 * Requests go through UserApiControllerTest.post with that appid and optional parameter name/value
 * pairs, and a code of "0" means success in every check here.
 */
package com.brivitra.merchant.openapi.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The open API's stores of the application's merchant. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class StoreControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void storeListsTheMerchantsStores() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        // null goes in the slot that unsignedRequestIsRefused fills with "BAD"; no extra
        // parameters are sent.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/store", app[0], null);
        assertEquals(body.toString(), "0", body.get("code"));
        List<?> stores = (List<?>) body.get("store_lists");
        // The new application's merchant has exactly one store, the one created with it.
        assertEquals(1, stores.size());
        assertEquals(app[2], ((Map<?, ?>) stores.get(0)).get("store_code"));
    }

    /** A store is made in a city of the listed provinces; a city that is not one of the province's is refused. */
    @Test
    public void createStoreTakesACityOfTheProvince() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        Map<?, ?> provinces = UserApiControllerTest.post(restTemplate, "/provinces", app[0], null);
        // The province list must contain code 440000 with exactly the name given.
        assertTrue(provinces.toString(), ((List<?>) provinces.get("province_lists")).stream()
                .anyMatch(p -> "440000".equals(((Map<?, ?>) p).get("province_code")) && "广东省".equals(((Map<?, ?>) p).get("province_name"))));
        // Extra arguments are parameter name/value pairs; here they name the province whose cities
        // are listed.
        Map<?, ?> cities = UserApiControllerTest.post(restTemplate, "/cities", app[0], null, "province_code", "440000");
        assertTrue(cities.toString(), ((List<?>) cities.get("city_lists")).stream().anyMatch(c -> "440100".equals(((Map<?, ?>) c).get("city_code"))));
        // A unique store code, so the row lookups below find only this store.
        String code = "sa" + System.nanoTime();
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/create-store", app[0], null, "shop_name", "Shop A", "store_code", code,
                "contact_number", "13811112222", "province_code", "440000", "city_code", "440100", "address", "1 Road");
        assertEquals(body.toString(), "0", body.get("code"));
        // The row stores the province and city codes as sent, joined here as province/city.
        assertEquals("440000/440100", jdbc.queryForObject("select concat(province, '/', city) from in_store where merchant_id = ? and store_no = ?",
                String.class, app[1], code));
        // 110100 is not among the cities of 440000, so this request must fail.
        body = UserApiControllerTest.post(restTemplate, "/create-store", app[0], null, "shop_name", "Shop B", "store_code", "sb" + code,
                "contact_number", "13811112222", "province_code", "440000", "city_code", "110100", "address", "2 Road");
        assertNotEquals(body.toString(), "0", body.get("code"));
        // The refused store left no row under its code.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_store where store_no = ?", Integer.class, "sb" + code));
    }

    @Test
    public void unsignedRequestIsRefused() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        // "BAD" replaces the value passed as null elsewhere; the answer is code 201 with no store
        // list.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/store", app[0], "BAD");
        assertEquals("201", body.get("code"));
        assertEquals(null, body.get("store_lists"));
    }

    /** An edit that sends neither area code keeps the store's area and changes the rest. */
    @Test
    public void editStoreWithoutAreaCodesRenamesTheStore() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        // Only store_code and shop_name are sent, and the store is found by app[2].
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/edit-store", app[0], null, "store_code", app[2], "shop_name", "Renamed " + app[0]);
        assertEquals(body.toString(), "0", body.get("code"));
        assertEquals("Renamed " + app[0], jdbc.queryForObject("select store_name from in_store where store_no = ?", String.class, app[2]));
    }

    @Test
    public void answerCarriesTheSignAndAppid() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/store", app[0], null);
        assertEquals(body.toString(), app[0], body.get("open_appid"));
        // The answer's sign is 32 uppercase hexadecimal characters.
        assertTrue(body.toString(), String.valueOf(body.get("open_sign")).matches("[0-9A-F]{32}"));
    }
}
