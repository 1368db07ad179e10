/*
 * Checks the member top-up endpoint against a new merchant with a WeChat channel and one member
 * created in member(). recharge() always sends a 20.00 custom amount with the given member id and
 * pay code. The success case checks the paid order, the member order and the account balance, and
 * each refusal checks that nothing was stored.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Before;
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

/** A cashier tops up a member's stored balance, paid with the customer's WeChat pay code: /inner/pay/recharge/btoc. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MemberRechargeControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] user;
    private Long memberId;

    @Before
    public void member() {
        user = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signWx(jdbc, user[0]);
        AppPayControllerTest.channel(jdbc, user[0], "wxPayTransactionFactory", 0, 0);
        // The mobile carries the merchant user's id, so it differs between tests.
        jdbc.update("insert into mbr_member (merchant_id, mobile, name) values (?, ?, 'member')", user[0], "139" + user[1]);
        // Expects a single member for this merchant; a second one would make queryForObject throw.
        memberId = jdbc.queryForObject("select id from mbr_member where merchant_id = ?", Long.class, user[0]);
    }

    private JSONObject recharge(Object memberId, String authCode) {
        // rechargeRuleId -1 is sent alongside customRechargeAmount 20.00, and payType 0 and
        // payTerminal 2 are the same for every call.
        JSONObject body = new JSONObject().fluentPut("merchantUserId", user[1]).fluentPut("memberId", memberId).fluentPut("rechargeRuleId", -1)
                .fluentPut("customRechargeAmount", "20.00").fluentPut("authCode", authCode).fluentPut("payType", 0).fluentPut("payTerminal", 2);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(restTemplate.postForObject("/inner/pay/recharge/btoc", new HttpEntity<>(body.toJSONString(), headers), String.class));
    }

    @Test
    public void paidRechargeRaisesTheMembersBalance() {
        // The auth code is sent with spaces between its groups, and the payment must still
        // succeed.
        JSONObject resp = recharge(memberId, "1345 6789 0123 4567");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        JSONObject data = resp.getJSONObject("data");
        assertEquals(1, data.getIntValue("status"));
        assertTrue(data.getBooleanValue("isRecharge"));
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where order_number = ?", data.getString("orderNumber"));
        assertEquals("20.00", order.get("amount").toString());
        assertEquals(1, ((Number) order.get("status")).intValue());
        // Exactly one member order is written for the member.
        assertEquals(1, jdbc.queryForObject("select count(*) from mbr_order where member_id = ?", Integer.class, memberId).intValue());
        // The balance is read as a string, so it must have two decimal places to equal "20.00".
        assertEquals("20.00", jdbc.queryForObject("select balance from mbr_account where member_id = ?", String.class, memberId));
        // compareTo ignores scale, so 20, 20.0 and 20.00 all pass.
        assertEquals(0, data.getBigDecimal("availableAmount").compareTo(new java.math.BigDecimal("20")));
    }

    @Test
    public void unknownMemberIsRefused() {
        // Negating the member id asks for a member that member() did not create.
        JSONObject resp = recharge(-memberId, "134567890123456789");
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
        // No order is stored for the merchant when the member is refused.
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, user[0]).intValue());
    }

    @Test
    public void aPayCodeIsNeeded() {
        // An empty pay code is refused, and no member order follows.
        JSONObject resp = recharge(memberId, "");
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from mbr_order where member_id = ?", Integer.class, memberId).intValue());
    }
}
