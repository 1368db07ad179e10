package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXSignControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /** The WeChat Pay sandbox run (sign key, bill, scan pay, native pay, refunds) with service provider 1 passes for a logged-in user. */
    @Test
    public void sandboxRunPasses() {
        AppPayControllerTest.isvsLoaded();
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/wx-sign-test?subMchId=1900000110");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
    }

    /** Without a login the sandbox run does not start. */
    @Test
    public void sandboxRunNeedsALogin() {
        String body = restTemplate.getForObject("/wx-sign-test?subMchId=1900000110", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
