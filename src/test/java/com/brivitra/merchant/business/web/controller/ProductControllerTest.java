/*
 * Checks product applications and the product listing against a running application. Applying for
 * a product must write one in_product_audit row for the merchant, which
 * /product-audit/query-audit-progress then reports with status 1. A second application for the
 * same product is refused. /product/core must list product types with their products and the
 * merchant's audit status of each.
 */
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

    /** Applying for a product records its audit once, which its audit progress shows; a second application is refused. */
    @Test
    public void applyRecordsTheProductAuditOnce() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Grants component 90002 to the merchant user before the session is made.
        UserControllerTest.grant(jdbc, u[1], "90002");
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/product/apply?id=7");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Exactly one audit row for this merchant and product 7 after the first application.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_product_audit where merchant_id = ? and product_id = 7", Integer.class, u[0]));
        body = UserControllerTest.get(restTemplate, session, "/product-audit/query-audit-progress/7");
        // The progress endpoint is read with the same session and must report status 1 for product
        // 7.
        assertEquals(body.toString(), 1, ((Number) ((Map<?, ?>) body.get("data")).get("status")).intValue());
        // The repeat application must fail.
        assertEquals(Boolean.FALSE, UserControllerTest.get(restTemplate, session, "/product/apply?id=7").get("success"));
        // This count covers every product of the merchant, so the refused application must not
        // have written a row for any product.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_product_audit where merchant_id = ?", Integer.class, u[0]));
    }

    /** The product list gives each type with its own products and the merchant's audit state of each. */
    @Test
    public void coreListsTheProductsOfEachTypeWithTheirAuditState() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        UserControllerTest.grant(jdbc, u[1], "90001");
        UserControllerTest.grant(jdbc, u[1], "90002");
        String tag = "pt" + System.nanoTime();
        // The sort is minus the current epoch seconds, so a run one second later gets a sort one
        // lower. The test expects the type with the lowest sort at index 0, which is this newest
        // one.
        jdbc.update("insert into in_product_type (name, sort) values (?, ?)", tag, -(int) (System.currentTimeMillis() / 1000));
        Long type = jdbc.queryForObject("select id from in_product_type where name = ?", Long.class, tag);
        // One product of the new type, so the type's product list must have exactly one entry.
        jdbc.update("insert into agent_product (name, description, icon, product_type_id, create_time) values (?, 'd', 'i.png', ?, now())", "p" + tag, type);
        Long product = jdbc.queryForObject("select id from agent_product where name = ?", Long.class, "p" + tag);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        // The response is not checked here; the application shows up as the status 1 read below.
        UserControllerTest.get(restTemplate, session, "/product/apply?id={id}", product);
        java.util.List<?> types = (java.util.List<?>) UserControllerTest.get(restTemplate, session, "/product/core").get("data");
        Map<?, ?> first = (Map<?, ?>) types.get(0);
        assertEquals(types.toString(), tag, ((Map<?, ?>) first.get("productType")).get("name"));
        java.util.List<?> products = (java.util.List<?>) first.get("productCommonList");
        assertEquals(products.toString(), 1, products.size());
        Map<?, ?> p = (Map<?, ?>) products.get(0);
        // Name, icon and status are joined into one string so a single assertion shows all three
        // when it fails.
        assertEquals(p.toString(), "p" + tag + "/i.png/1", p.get("name") + "/" + p.get("icon") + "/" + p.get("status"));
    }
}
