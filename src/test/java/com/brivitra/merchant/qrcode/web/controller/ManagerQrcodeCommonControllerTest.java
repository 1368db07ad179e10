/*
 * Checks the store manager's pay code endpoints over HTTP and verifies the results in
 * agent_qrcode. login builds the chain a manager needs: a new merchant, a store, a store user of
 * that store, and the link from the merchant user to that store user; it then grants the requested
 * permissions and logs in. The merchant, store and store user ids stay in fields that save, count
 * and the assertions read. Each login replaces those fields, so a test that logs in twice must
 * take what it needs from the first login before calling the second.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.List;
import java.util.Map;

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

/** A store manager keeps the pay codes of the store: /manager-qrcode/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ManagerQrcodeCommonControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Replaced by each login; save and count read slot 0 as the merchant id.
     */
    private Object[] user;
    private Long storeId;
    private Long storeUserId;

    /** A manager of a new store with those permissions; returns the session. */
    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, 'Shop M')", user[0]);
        storeId = jdbc.queryForObject("select max(id) from in_store where merchant_id = ?", Long.class, user[0]);
        // The store user 'Ann' belongs to the new store; its id is what save sends as storeUserId.
        jdbc.update("insert into in_store_user (merchant_id, store_id, realname) values (?, ?, 'Ann')", user[0], storeId);
        storeUserId = jdbc.queryForObject("select max(id) from in_store_user where store_id = ?", Long.class, storeId);
        // Points the merchant user at the store user; the save request sends no storeId, yet the
        // test expects the code to carry this store's id.
        jdbc.update("update in_merchant_user set store_user_id = ? where id = ?", storeUserId, user[1]);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        // The session comes back without a content type; post adds it per request.
        return UserControllerTest.login(restTemplate, (String) user[2]);
    }

    private Map<?, ?> post(HttpHeaders session, String url, String json) {
        // Copying keeps the caller's session headers unchanged while the content type is added;
        // the body may be null for the query-string endpoints.
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(json, headers), Map.class).getBody();
    }

    private Long save(HttpHeaders session, String name) {
        // Sends amount 3 and the store user id from login, but no storeId.
        Map<?, ?> body = post(session, "/manager-qrcode/save", "{\"name\":\"" + name + "\",\"amount\":3,\"storeUserId\":" + storeUserId + "}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // queryForObject fails if the name matches more than one row, so names must be unique per
        // merchant within a test.
        return jdbc.queryForObject("select id from agent_qrcode where merchant_id = ? and name = ?", Long.class, user[0], name);
    }

    private int count() {
        return jdbc.queryForObject("select count(*) from agent_qrcode where merchant_id = ?", Integer.class, user[0]);
    }

    @Test
    public void saveAddsACodeOfTheStoreThatSearchLists() {
        HttpHeaders session = login("0307", "0306");
        Long id = save(session, "Till 1");
        // The code gets the manager's store even though the request named only the store user.
        assertEquals(storeId, jdbc.queryForObject("select store_id from agent_qrcode where id = ?", Long.class, id));
        assertEquals(storeUserId, jdbc.queryForObject("select store_user_id from agent_qrcode where id = ?", Long.class, id));
        List<?> codes = (List<?>) ((Map<?, ?>) post(session, "/manager-qrcode/search", "{}").get("data")).get("merchantQrcodeCommons");
        assertEquals(codes.toString(), 1, codes.size());
        // Each listed code carries a text that ends with id= and the code's id.
        assertTrue(codes.toString(), ((String) ((Map<?, ?>) codes.get(0)).get("text")).endsWith("id=" + id));
    }

    @Test
    public void saveRefusesANameTheStoreAlreadyHas() {
        HttpHeaders session = login("0307");
        save(session, "Till 1");
        // The repeat uses the same name without a store user; it is refused and count stays at 1.
        Map<?, ?> body = post(session, "/manager-qrcode/save", "{\"name\":\"Till 1\",\"amount\":3}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(1, count());
    }

    @Test
    public void editRenamesTheCode() {
        HttpHeaders session = login("0307", "0308");
        Long id = save(session, "Till 1");
        Map<?, ?> body = post(session, "/manager-qrcode/edit", "{\"id\":" + id + ",\"name\":\"Till 2\",\"amount\":4}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("Till 2", jdbc.queryForObject("select name from agent_qrcode where id = ?", String.class, id));
    }

    @Test
    public void editRefusesAnotherStoresCode() {
        // login runs before save reads the fields, so the code belongs to the first merchant; the
        // second login then replaces the fields with a new merchant and store.
        Long id = save(login("0307"), "Till 1");
        Map<?, ?> body = post(login("0308"), "/manager-qrcode/edit", "{\"id\":" + id + ",\"name\":\"Mine\",\"amount\":4}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals("Till 1", jdbc.queryForObject("select name from agent_qrcode where id = ?", String.class, id));
    }

    @Test
    public void disableAndEnableSetTheStatus() {
        HttpHeaders session = login("0307", "0312", "0313");
        Long id = save(session, "Till 1");
        // The id goes in the query string with no body, and the replies are ignored; only status
        // in the table is checked, 1 after disable and 0 after enable.
        post(session, "/manager-qrcode/disable?id=" + id, null);
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_qrcode where id = ?", Integer.class, id));
        post(session, "/manager-qrcode/enable?id=" + id, null);
        assertEquals(0, (int) jdbc.queryForObject("select status from agent_qrcode where id = ?", Integer.class, id));
    }

    @Test
    public void saveNeedsThePermission() {
        HttpHeaders session = login("0306");
        Map<?, ?> body = post(session, "/manager-qrcode/save", "{\"name\":\"Till 1\",\"amount\":3}");
        // With only 0306 granted, save is refused with err_code 000002 and writes no row.
        assertEquals("000002", ((String) body.get("err_code")).trim());
        assertEquals(0, count());
    }
}
