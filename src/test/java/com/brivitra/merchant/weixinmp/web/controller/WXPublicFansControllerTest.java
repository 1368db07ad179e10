/*
 * Integration tests for the public account's fan and tag endpoints, run against the whole
 * application on a random port, with rows seeded through JdbcTemplate. Each test calls account to
 * build a merchant user, grant it one function code, and seed an account with one tag and two
 * fans, of which only the first fan carries the tag. The test then logs in and calls an endpoint
 * with that session. The ownership tests build two such accounts and send the first merchant's
 * session with the second account's ids, then check that the request is refused.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WXPublicNoExitException;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The tag and fan jobs that call WeChat (create/modify/delete tags, set-tag, synchronize-wx) have no stand-in and are not tested, but for delete's refusal of another merchant's account, made before the call. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXPublicFansControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** A merchant's public account with tag VIP and fans Bob (tagged VIP) and Eve; returns {session, publicUserId, tagId, bobId}. */
    private Object[] account(String code) {
        // Indexes of the returned array used here: 0 is the merchant id, 1 is the user id that
        // gets the grant, and 2 is the login name. The login name also names the account as "gh_"
        // plus it.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        UserControllerTest.grant(jdbc, u[1], code);
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '1', ?)", u[0], "gh_" + u[2]);
        // queryForObject fails unless exactly one row matches, so the "gh_" name must be unique
        // across every account in the database.
        Long publicUserId = jdbc.queryForObject("select id from in_wx_public_user_info where user_name = ?", Long.class, "gh_" + u[2]);
        jdbc.update("insert into agent_wx_public_tags (public_user_id, name, wx_tag_id) values (?, 'VIP', '100')", publicUserId);
        Long tagId = jdbc.queryForObject("select id from agent_wx_public_tags where public_user_id = ?", Long.class, publicUserId);
        // Both fans go in through one multi-row insert, so publicUserId is passed twice, once for
        // each row.
        jdbc.update("insert into agent_wx_public_fans (public_user_id, openid, nickname) values (?, 'o1', 'Bob'), (?, 'o2', 'Eve')", publicUserId, publicUserId);
        Long bobId = jdbc.queryForObject("select id from agent_wx_public_fans where public_user_id = ? and nickname = 'Bob'", Long.class, publicUserId);
        // Only the first fan is linked to the tag, so a query of that tag's fans gives one of the
        // two fans.
        jdbc.update("insert into agent_wx_public_fans_tags_relation (fans_id, public_tag_id, public_user_id) values (?, ?, ?)", bobId, tagId, publicUserId);
        // Every test reads this fixed order: 0 is the session headers, 1 is the account id, 2 is
        // the tag id and 3 is the tagged fan's id.
        return new Object[] {UserControllerTest.login(restTemplate, (String) u[2]), publicUserId, tagId, bobId};
    }

    @Test
    public void queryTagsListsTheTagsOfTheMerchantsAccount() {
        Object[] a = account("3050");
        Map<?, ?> body = UserControllerTest.get(restTemplate, (HttpHeaders) a[0], "/wx-public-fans/query-tags?publicUserId={p}", a[1]);
        List<?> tags = (List<?>) ((Map<?, ?>) body.get("data")).get("tags");
        // body.toString() is the failure message, so a wrong count shows the whole response.
        assertEquals(body.toString(), 1, tags.size());
        assertEquals("VIP", ((Map<?, ?>) tags.get(0)).get("name"));
    }

    @Test
    public void queryTagsRefusesAnotherMerchantsAccount() {
        Object[] a = account("3050");
        // Both accounts get the same function code, so the refusal can only come from the account
        // belonging to another merchant, not from a missing grant.
        Object[] other = account("3050");
        Map<?, ?> body = UserControllerTest.get(restTemplate, (HttpHeaders) a[0], "/wx-public-fans/query-tags?publicUserId={p}", other[1]);
        // The error code arrives as a JSON string and is compared as one.
        assertEquals(body.toString(), "012014", body.get("err_code"));
    }

    @Test
    public void deleteTagsRefusesAnotherMerchantsAccount() {
        Object[] a = account("3053");
        Object[] other = account("3053");
        Map<?, ?> body = UserControllerTest.get(restTemplate, (HttpHeaders) a[0], "/wx-public-fans/delete-tags?publicUserId={p}&publicTagId={t}", other[1], other[2]);
        // The expected text is the message of a newly built WXPublicNoExitException, so the test
        // follows whatever default message that class carries.
        assertEquals(body.toString(), new WXPublicNoExitException().getMessage(), body.get("err_msg"));
        // The other merchant's tag row still counts 1, so the refusal happened before anything was
        // deleted.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from agent_wx_public_tags where id = ?", Integer.class, other[2]));
    }

    @Test
    public void queryUsersGivesTheFansOfATag() {
        Object[] a = account("3054");
        HttpHeaders headers = new HttpHeaders();
        // The session headers are copied into a new object so that setting the content type does
        // not change a[0].
        headers.putAll((HttpHeaders) a[0]);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The ids are numbers, so they go into the JSON body unquoted.
        String json = "{\"publicUserId\":" + a[1] + ",\"publicTagId\":" + a[2] + "}";
        Map<?, ?> data = (Map<?, ?>) restTemplate.exchange("/wx-public-fans/query-users", HttpMethod.POST, new HttpEntity<>(json, headers), Map.class)
                .getBody().get("data");
        List<?> fans = (List<?>) data.get("fans");
        assertEquals(data.toString(), 1, fans.size());
        assertEquals("Bob", ((Map<?, ?>) fans.get(0)).get("nickname"));
        // A small JSON number comes back as an Integer in the Map, so it is compared with the int
        // 1.
        assertEquals(1, ((Map<?, ?>) data.get("page")).get("totalCount"));
    }

    @Test
    public void getTagsOfUserGivesTheFansTags() {
        Object[] a = account("3057");
        Map<?, ?> body = UserControllerTest.get(restTemplate, (HttpHeaders) a[0], "/wx-public-fans/get-tags-of-user?publicFansId={f}&publicUserId={p}", a[3], a[1]);
        List<?> tags = (List<?>) body.get("data");
        assertEquals(body.toString(), 1, tags.size());
        // The tag id is narrowed to int because the JSON value arrives as an Integer, and an
        // Integer never equals a Long.
        assertEquals(((Long) a[2]).intValue(), ((Map<?, ?>) tags.get(0)).get("publicTagId"));
    }
}
