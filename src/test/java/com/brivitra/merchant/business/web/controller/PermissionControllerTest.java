/*
 * Checks the permission endpoints against a running application, with the database and Redis it
 * uses. A logged-in user's exchange code is a Redis key that leads to a session token. The token
 * is itself a key to the user's JSON record, whose token starts with the merchant's flag_id. The
 * menu endpoint nests components under their parent_id. The operate endpoint lists the components
 * of type 2 for the user's role.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PermissionControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private StringRedisTemplate redis;

    @Test
    public void exchangeCodeLeadsToTheLoggedInUser() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // A unique flag makes the token prefix check below specific to this merchant.
        String flag = "F" + System.nanoTime();
        // u[0] is the merchant id, u[1] the merchant user id and u[2] the user name, as the
        // assertions below read them.
        jdbc.update("update in_merchant set flag_id = ? where id = ?", flag, u[0]);
        Object code = UserControllerTest.get(restTemplate, UserControllerTest.login(restTemplate, (String) u[2]), "/permission/get-exchange-code").get("data");
        // Two lookups happen here: the code maps to a token, and the token then maps to the user
        // JSON read below.
        String token = redis.opsForValue().get(code.toString());
        assertTrue(token, token.startsWith(flag));
        JSONObject user = JSON.parseObject(redis.opsForValue().get(token));
        assertEquals(u[1], user.getLong("merchantUserId"));
        assertEquals(flag, user.get("merNum"));
        assertEquals(u[2], user.get("userName"));
    }

    @Test
    public void exchangeCodeNeedsALogin() {
        String body = restTemplate.getForObject("/permission/get-exchange-code", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }

    @Test
    public void menuNestsTheUsersMenusAndOperateListsItsOperations() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String code = "m" + System.nanoTime();
        // The queries below depend on this call leaving a component with this code, linked to a
        // role through agent_merchant_role_has_merchant_component.
        UserControllerTest.grant(jdbc, u[1], code);
        // A parent_id of 0 puts the granted component where the menu endpoint lists its top-level
        // entries.
        jdbc.update("update agent_merchant_component set parent_id = 0 where code = ?", code);
        Long parent = jdbc.queryForObject("select id from agent_merchant_component where code = ?", Long.class, code);
        Long role = jdbc.queryForObject("select merchant_role_id from agent_merchant_role_has_merchant_component where merchant_component_id = ?", Long.class, parent);
        // The two new children share one parent. The type 1 child must show up in the menu's
        // children, and the type 2 child in the operate list.
        jdbc.update("insert into agent_merchant_component (code, name, parent_id, state, type) values (?, 'sub', ?, 1, 1), (?, 'op', ?, 1, 2)",
                code + "1", parent, code + "2", parent);
        // The insert-select links both children to the same role as their parent, so the user
        // reaches them without a further grant.
        jdbc.update("insert into agent_merchant_role_has_merchant_component (merchant_role_id, merchant_component_id) "
                + "select ?, id from agent_merchant_component where code in (?, ?)", role, code + "1", code + "2");

        // No session is sent; the user is picked only by the merchantUserId query parameter.
        JSONObject menu = JSON.parseObject(restTemplate.getForObject("/permission/get-menu?merchantUserId={id}", String.class, u[1]));
        JSONArray tops = menu.getJSONArray("data");
        // Exactly one top-level entry is expected, so the user may hold no other top-level
        // component than the one granted above.
        assertEquals(menu.toString(), 1, tops.size());
        assertEquals(code, tops.getJSONObject(0).get("code"));
        assertEquals(code + "1", tops.getJSONObject(0).getJSONArray("children").getJSONObject(0).get("code"));

        JSONObject operate = JSON.parseObject(restTemplate.getForObject("/permission/get-operate?merchantUserId={id}", String.class, u[1]));
        assertEquals(operate.toString(), code + "2", operate.getJSONArray("data").getJSONObject(0).get("code"));
    }
}
