/*
 * Activates a printed QR code through /app/qrcode/activate. A qrcode_unactivated row is inserted,
 * and its id in a pay URL on the merchant web domain is posted with the app login's token. The
 * test then checks by SQL that the printed code now points at an agent_qrcode of the user's
 * merchant and store. Repeating the call must fail.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app activates a printed, unactivated QR code (/app/qrcode/activate) as a pay code of the logged-in user's merchant and store. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppQrcodeActivateControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * Domain placed in front of "/pay?id=" in the scanned content.
     */
    @Value("${merchant.web.domain}")
    private String domain;

    private JSONObject activate(HttpHeaders headers, String json) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(restTemplate.postForObject("/app/qrcode/activate", new HttpEntity<>(json, headers), String.class));
    }

    @Test
    public void printedCodeBecomesThePayCodeOfTheUsersStoreOnce() {
        Object[] app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
        // The printed number is made unique per run from nanoTime.
        String number = "un" + System.nanoTime();
        jdbc.update("insert into qrcode_unactivated (qrcode_number, create_time) values (?, now())", number);
        Long printed = jdbc.queryForObject("select id from qrcode_unactivated where qrcode_number = ?", Long.class, number);
        // For printed id 17 the content is "<domain>/pay?id=17", with type 1 and the name Door.
        String content = "{\"content\":\"" + domain + "/pay?id=" + printed + "\",\"type\":1,\"name\":\"Door\"}";
        JSONObject resp = activate((HttpHeaders) app[4], content);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // Activation fills qrcode_unactivated.qrcode_id, and the join finds the new pay code
        // through it.
        Map<String, Object> code = jdbc.queryForMap("select q.* from qrcode_unactivated u join agent_qrcode q on q.id = u.qrcode_id where u.id = ?", printed);
        // app[0] and app[2] must be Long for these equals to hold against longValue.
        assertEquals(app[0], ((Number) code.get("merchant_id")).longValue());
        assertEquals(app[2], ((Number) code.get("store_id")).longValue());
        assertEquals("Door", code.get("name"));
        // The same content again is refused, so a printed code is activated once.
        assertFalse(activate((HttpHeaders) app[4], content).getBooleanValue("success"));
    }
}
