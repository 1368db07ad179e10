/*
 * Requests a captcha picture for a random device code and checks both parts of the answer. data is
 * a Base64 image whose decoded size must match the width and height asked for. The picture's text
 * is kept in Redis under MERCHANT_KCAPTCHA_ plus the device code. Leaving out macCode gets success
 * false with the missing-parameter message.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Captcha picture of the client app's login: /kcaptcha, no login needed. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class KcaptchaControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private StringRedisTemplate redis;

    @Test
    public void givesAPictureAndKeepsItsTextForTheDevice() throws Exception {
        String mac = "kc-" + UUID.randomUUID();
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/kcaptcha?macCode=" + mac + "&width=150&height=50", String.class));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // ImageIO.read returns null for bytes it cannot read as an image, so a bad payload fails
        // at getWidth with a null pointer.
        java.awt.image.BufferedImage picture = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(resp.getString("data"))));
        assertEquals(150, picture.getWidth());
        assertEquals(50, picture.getHeight());
        // Only presence and non-emptiness are checked; the text's content is not compared.
        String text = redis.opsForValue().get("MERCHANT_KCAPTCHA_" + mac);
        assertNotNull(text);
        assertFalse(text.isEmpty());
    }

    @Test
    public void withoutDeviceCodeIsRefused() {
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/kcaptcha", String.class));
        assertFalse(resp.getBooleanValue("success"));
        // The whole err_msg string is compared, so any change to its wording fails this test.
        assertEquals("参数缺失：macCode", resp.getString("err_msg"));
    }
}
