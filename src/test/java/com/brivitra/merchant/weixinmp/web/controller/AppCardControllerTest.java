/*
 * Runs the application on a random port and calls the client app's card code lists with app
 * tokens, seeding a discount card and one used code per merchant in the agent tables. The setup
 * leaves out the public account info row, so each test inserts it with the state it needs: '1' for
 * the lists to work, '0' for the refusal. The store and clerk test logs in through a separate app
 * login that carries its own store and clerk values. It checks that a code tied to another store
 * and clerk stays out of both lists.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's list of used card codes (/card/app/cancel-code-list), behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppCardControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object merchantId;
    private String publicName;
    /**
     * Token headers from appToken, issued for the new user with code 24003 and sent on every get
     * call.
     */
    private HttpHeaders token;

    @Before
    public void appUserWithACard() {
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        merchantId = user[0];
        publicName = "gh_" + user[2];
        jdbc.update("insert into agent_discount_card (merchant_id, public_name_id, title, code_type) values (?, ?, 'Coffee', 1)", merchantId, publicName);
        // insert ... select takes the card's id as max(id) for this public name, so the id never
        // has to be read back.
        jdbc.update("insert into agent_decrypt_discount_card (merchant_id, discount_card_id, discount_number, status, create_time) "
                + "select ?, max(id), ?, 1, now() from agent_discount_card where public_name_id = ?", merchantId, "code" + merchantId, publicName);
        token = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "24003");
    }

    /**
     * Sends a GET with only the token headers. The body is parsed with fastjson so numbers and
     * booleans can be read by type.
     */
    private JSONObject get(String path) {
        return JSONObject.parseObject(restTemplate.exchange(path, HttpMethod.GET, new HttpEntity<>(token), String.class).getBody());
    }

    @Test
    public void cancelListShowsTheUsedCodes() {
        // Puts state '1' on the account; the last test inserts '0' instead and gets refused.
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '1', ?)", merchantId, publicName);
        JSONObject resp = get("/card/app/cancel-code-list");
        assertEquals(resp.toJSONString(), Boolean.TRUE, resp.getBoolean("success"));
        JSONArray codes = resp.getJSONObject("data").getJSONArray("cancelListDto");
        assertEquals(1, codes.size());
        assertEquals("code" + merchantId, codes.getJSONObject(0).getString("discountNumber"));
        assertEquals("Coffee", codes.getJSONObject(0).getString("title"));
        // The page object counts one code in total, matching the single seeded row.
        assertEquals(1, resp.getJSONObject("data").getJSONObject("page").getIntValue("totalCount"));
    }

    /** A store's list holds its own store's codes, and a clerk's list the clerk's own. */
    @Test
    public void storeAndClerkListsHoldOnlyTheirOwnCodes() {
        // The returned array supplies the merchant id at index 0. Index 3 holds the value used
        // below as both the store id and the store user id.
        Object[] app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc, "34003", "44003");
        String name = "gh_" + app[0];
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '1', ?)", app[0], name);
        jdbc.update("insert into agent_discount_card (merchant_id, public_name_id, title, code_type) values (?, ?, 'Tea', 1)", app[0], name);
        // Writes two codes: one for the logged-in store and clerk, and one with -1 for both, which
        // must show in neither list.
        for (Object by : new Object[] {app[3], -1}) {
            jdbc.update("insert into agent_decrypt_discount_card (merchant_id, discount_card_id, discount_number, store_id, store_user_id, status, create_time) "
                    + "select ?, max(id), ?, ?, ?, 1, now() from agent_discount_card where public_name_id = ?", app[0], "code" + by + name, by, by, name);
        }
        // Both lists must hold exactly the first code; the failure message includes the list path
        // and its contents.
        for (String list : new String[] {"/card/app/store-cancel-code-list", "/card/app/clerk-cancel-code-list"}) {
            JSONArray codes = AppWithStoreUserControllerTest.call(restTemplate, app, list).getJSONObject("data").getJSONArray("cancelListDto");
            assertEquals(list + codes, 1, codes.size());
            assertEquals("code" + app[3] + name, codes.getJSONObject(0).getString("discountNumber"));
        }
    }

    @Test
    public void cancelListNeedsAnAuthorisedAccount() {
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '0', ?)", merchantId, publicName);
        JSONObject resp = get("/card/app/cancel-code-list");
        assertEquals(resp.toJSONString(), "888888", resp.getString("err_code"));
    }
}
