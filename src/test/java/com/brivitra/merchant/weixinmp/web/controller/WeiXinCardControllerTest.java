package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.util.List;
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
public class WeiXinCardControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** An open application's merchant with a user of that openid and an authorised public account; returns {appid, merchantId, openid}. */
    private String[] newMerchant() {
        String[] app = UserApiControllerTest.newApplication(jdbc);
        String openid = "o" + app[0];
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, enable, create_time) values (?, ?, ?, 1, now())", app[1], openid, openid);
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '1', ?)", app[1], "gh_" + app[0]);
        return new String[] {app[0], app[1], openid};
    }

    @Test
    public void cancelListShowsTheVerifiedCodes() {
        String[] m = newMerchant();
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 5, 3)", m[1]);
        jdbc.update("insert into agent_discount_card (merchant_id, public_name_id, title, code_type) values (?, ?, 'Coffee', 1)", m[1], "gh_" + m[0]);
        jdbc.update("insert into agent_decrypt_discount_card (merchant_id, discount_card_id, discount_number, status, create_time) "
                + "select ?, max(id), ?, 1, now() from agent_discount_card where public_name_id = ?", m[1], "code" + m[0], "gh_" + m[0]);
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/cancel-list", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef");
        assertEquals(body.toString(), "0", body.get("code"));
        List<?> list = (List<?>) body.get("cancel_lists");
        assertEquals(body.toString(), 1, list.size());
        assertEquals("code" + m[0], ((Map<?, ?>) list.get(0)).get("discount_number"));
    }

    @Test
    public void cardsNeedTheCardProduct() {
        String[] m = newMerchant();
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/cancel-list", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef");
        assertEquals("202", body.get("code"));
    }
}
