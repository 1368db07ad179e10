package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ProductControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** Applying for a product records its audit once; a second application is refused. */
    @Test
    public void applyRecordsTheProductAuditOnce() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        UserControllerTest.grant(jdbc, u[1], "90002");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/product/apply?id=7");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_product_audit where merchant_id = ? and product_id = 7", Integer.class, u[0]));
        assertEquals(Boolean.FALSE, UserControllerTest.get(restTemplate, session, "/product/apply?id=7").get("success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_product_audit where merchant_id = ?", Integer.class, u[0]));
    }
}
