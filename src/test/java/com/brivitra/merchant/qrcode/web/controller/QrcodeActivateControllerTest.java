/*
 * Tests /qrcode/activate, which turns a row of qrcode_unactivated into a pay code in agent_qrcode
 * for a store of the logged-in merchant. login creates a merchant and a store and keeps both ids
 * in fields. sticker inserts an unactivated code with a unique number and returns its id. activate
 * sends the scanned content, which the tests build from the configured domain plus /pay?id= and
 * that id, together with the name Door and the store id. activatedAs reads the qrcode_id that
 * activation writes on the sticker row, which stays null until the sticker is activated.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office activates a printed, not yet activated code as a pay code of a store: /qrcode/activate. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeActivateControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Content built on this domain is accepted, while the same path on another host is refused in
     * aCodeOfAnotherSiteIsRefused.
     */
    @Value("${merchant.web.domain}")
    private String domain;

    private Object[] user;
    private Long storeId;

    private HttpHeaders login() {
        user = UserControllerTest.newMerchantUser(jdbc);
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, 'Shop A')", user[0]);
        storeId = jdbc.queryForObject("select max(id) from in_store where merchant_id = ?", Long.class, user[0]);
        HttpHeaders headers = UserControllerTest.login(restTemplate, (String) user[2]);
        // The session carries the JSON content type, so activate sends it as is.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    private Long sticker() {
        // System.nanoTime makes the number unlikely to repeat between calls, e.g.
        // U123456789012345, which keeps the select below to one row.
        String number = "U" + System.nanoTime();
        jdbc.update("insert into qrcode_unactivated (qrcode_number, create_time) values (?, now())", number);
        return jdbc.queryForObject("select id from qrcode_unactivated where qrcode_number = ?", Long.class, number);
    }

    private Map<?, ?> activate(HttpHeaders session, String content) {
        // The content is the text the printed code holds when scanned, e.g. the domain followed by
        // /pay?id=42.
        String json = "{\"qrcodeNum\":\"" + content + "\",\"qrcodeName\":\"Door\",\"storeId\":" + storeId + "}";
        return restTemplate.exchange("/qrcode/activate", HttpMethod.POST, new HttpEntity<>(json, session), Map.class).getBody();
    }

    private Long activatedAs(Long sticker) {
        // Null while the sticker is unactivated; after activation, the id of the agent_qrcode row
        // made from it.
        return jdbc.queryForObject("select qrcode_id from qrcode_unactivated where id = ?", Long.class, sticker);
    }

    @Test
    public void activateMakesThePayCodeOfTheSticker() {
        HttpHeaders session = login();
        Long sticker = sticker();
        Map<?, ?> body = activate(session, domain + "/pay?id=" + sticker);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The new pay code belongs to the logged-in merchant and the requested store and carries
        // the requested name.
        Map<String, Object> code = jdbc.queryForMap("select * from agent_qrcode where id = ?", activatedAs(sticker));
        assertEquals(user[0], code.get("merchant_id"));
        assertEquals(storeId, code.get("store_id"));
        assertEquals("Door", code.get("name"));
    }

    @Test
    public void aStickerIsActivatedOnce() {
        HttpHeaders session = login();
        Long sticker = sticker();
        activate(session, domain + "/pay?id=" + sticker);
        Long code = activatedAs(sticker);
        // A second activation is refused, keeps the first link and adds no second code.
        assertEquals(Boolean.FALSE, activate(session, domain + "/pay?id=" + sticker).get("success"));
        assertEquals(code, activatedAs(sticker));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from agent_qrcode where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void aCodeOfAnotherSiteIsRefused() {
        HttpHeaders session = login();
        Long sticker = sticker();
        // The same id on another host is refused and the sticker stays unlinked.
        assertEquals(Boolean.FALSE, activate(session, "http://elsewhere.test/pay?id=" + sticker).get("success"));
        assertNull(activatedAs(sticker));
    }

    @Test
    public void anUnknownStickerIsRefused() {
        HttpHeaders session = login();
        Long sticker = sticker();
        // The id was real but is removed, so the request names a sticker that no longer exists.
        jdbc.update("delete from qrcode_unactivated where id = ?", sticker);
        assertEquals(Boolean.FALSE, activate(session, domain + "/pay?id=" + sticker).get("success"));
        // No pay code is created for the merchant.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from agent_qrcode where merchant_id = ?", Integer.class, user[0]));
    }
}
