/*
 * Checks /product-audit/query-audit-progress/{productId} against the running application. A
 * logged-in merchant user sees the audit row of its own merchant. For a product audited only under
 * another merchant, it gets success with empty data. Without a login the call is refused.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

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
public class AgentProductAuditControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    public void progressGivesTheAuditOfTheUsersMerchantOnly() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Object[] other = UserControllerTest.newMerchantUser(jdbc);
        // One row for each merchant, with different products and statuses, so the other merchant's
        // row would be told apart if it came back.
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 77, 2), (?, 78, 1)", u[0], other[0]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/product-audit/query-audit-progress/77");
        Map<?, ?> audit = (Map<?, ?>) body.get("data");
        assertEquals(body.toString(), ((Number) u[0]).longValue(), ((Number) audit.get("merchantId")).longValue());
        assertEquals(2, ((Number) audit.get("status")).intValue());
        // A fresh login for the second call; product 78 has a row only under the other merchant.
        body = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/product-audit/query-audit-progress/78");
        assertEquals(Boolean.TRUE, body.get("success"));
        // The call succeeds but gives no data, instead of returning an error.
        assertNull(body.get("data"));
    }

    @Test
    public void progressNeedsALogin() {
        String body = restTemplate.getForObject("/product-audit/query-audit-progress/77", String.class);
        // 000006 is the code for a missing login.
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
