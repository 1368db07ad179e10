/*
 * Binds a registered speaker to a merchant's pay code through the app's audio endpoints, then
 * reads it back. The pay code comes from AppWithStoreUserControllerTest's app login and create
 * call. The device is registered first with no login at /audio/init. Binding, detail and enable
 * all use the token headers from the login.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;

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

/** The client app's audio screens (/app/audio/*): a registered speaker bound to one of the merchant's pay codes, behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppAudioControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Sets the content type on the passed headers, so the token headers are changed for every
     * later call.
     */
    private JSONObject post(HttpHeaders headers, String url, String json) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(json, headers), String.class));
    }

    @Test
    public void speakerIsBoundToThePayCodeAndShownWithIt() {
        // The app login is made with the given function codes; app[0] is the merchant and app[2]
        // the store.
        Object[] app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "20104", "50508", "50512");
        HttpHeaders token = (HttpHeaders) app[4];
        assertTrue(AppWithStoreUserControllerTest.call(restTemplate, app, "/qrcode/app/create?qrcodeName=Desk&amount=6&storeId={s}", app[2]).getBooleanValue("success"));
        Long qrcode = jdbc.queryForObject("select id from agent_qrcode where merchant_id = ? and name = 'Desk'", Long.class, app[0]);
        // A 10-digit device number from nanoTime, so runs do not collide.
        String device = String.valueOf(System.nanoTime()).substring(0, 10);
        // The device must be registered before binding; this call sends no login headers.
        post(new HttpHeaders(), "/audio/init", "{\"deviceNum\":\"" + device + "\"}");
        JSONObject bound = post(token, "/app/audio/qrcode/binding", "{\"qrcodeId\":" + qrcode + ",\"deviceNum\":\"" + device + "\"}");
        assertTrue(bound.toJSONString(), bound.getBooleanValue("success"));
        // The returned data.id is the in_audio_qrcode_ref row, which points at the pay code.
        assertEquals(qrcode, jdbc.queryForObject("select qrcode_id from in_audio_qrcode_ref where id = ?", Long.class, bound.getJSONObject("data").getLong("id")));
        // Detail by pay code id returns the bound device number together with the code's name.
        JSONObject detail = post(token, "/app/audio/qrcode/detail", "{\"qrcodeId\":" + qrcode + "}").getJSONObject("data");
        assertEquals(device, detail.getString("deviceNum"));
        assertEquals("Desk", detail.getString("qrcodeName"));
        // Enable is refused with err_code 000002, compared after trim.
        assertEquals("000002", post(token, "/app/audio/qrcode/enable", "{\"id\":" + bound.getJSONObject("data").getLong("id") + "}").getString("err_code").trim());
    }
}
