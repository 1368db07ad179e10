package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** A logged-in user with the day's code fills in the Alipay shop ids of the authorised applications: /ali-init/shop-id. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliShopIdInitTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private HttpHeaders login() {
        return UserControllerTest.login(restTemplate, (String) UserControllerTest.newMerchantUser(jdbc)[2]);
    }

    private static String todaysCode() {
        Calendar cl = Calendar.getInstance();
        return "" + cl.get(Calendar.YEAR) + cl.get(Calendar.MONTH) + cl.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void theDaysCodeRunsTheUpdateAndKeepsKnownShopIds() {
        Long merchantId = System.nanoTime();
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, status, shop_id) values (?, 5, 'shop-known')", merchantId);
        Map<?, ?> body = UserControllerTest.get(restTemplate, login(), "/ali-init/shop-id?code={c}", todaysCode());
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertTrue(body.toString(), body.get("data") instanceof String);
        assertEquals("shop-known", jdbc.queryForObject("select shop_id from agent_ali_pay_merchant where merchant_id = ?", String.class, merchantId));
    }

    @Test
    public void anotherCodeIsRefused() {
        Map<?, ?> body = UserControllerTest.get(restTemplate, login(), "/ali-init/shop-id?code=1");
        assertEquals(Boolean.FALSE, body.get("success"));
    }

    @Test
    public void loginIsNeeded() {
        String body = restTemplate.getForObject("/ali-init/shop-id?code={c}", String.class, todaysCode());
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
