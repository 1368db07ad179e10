/*
 * Spring Boot integration tests for the /activity-msg endpoints. The application runs on a random
 * port, requests go through TestRestTemplate, and results are checked in the parsed JSON reply and
 * directly in the database through JdbcTemplate. Each test builds its own merchant, activity and
 * guest with activity(), so tests share no rows. Merchant-side calls use a session from session(),
 * which grants one permission code before logging in. Guest-side calls such as send, refresh and
 * wx-jssdk-config go out with empty headers. Messages are often seeded straight into
 * agent_activity_msg with message() and read back with status().
 */
package com.brivitra.merchant.activity.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.base.websocket.ClientWebSocketHandlerTest;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.socket.WebSocketSession;

/**
 * The Spring test framework caches the application context across test methods. RANDOM_PORT starts
 * a real server, which the WebSocket test needs.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ActivityMsgControllerTest {

    /**
     * Spring Boot preconfigures this template with the random port's root URI, so the relative
     * paths below reach this server.
     */
    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The port chosen at startup. Only the WebSocket test reads it, because TestRestTemplate
     * already knows the root URI.
     */
    @LocalServerPort
    private int port;

    /** A merchant's activity with one guest; returns {merchantId, userId, username, activityId, guestId}. */
    private Object[] activity() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // The nanoTime suffix makes the name unique, so the lookup by name below returns one row.
        // A repeated name would make queryForObject throw.
        String name = "act" + System.nanoTime();
        jdbc.update("insert into agent_activities (activity_name, merchant_id) values (?, ?)", name, u[0]);
        Long activityId = jdbc.queryForObject("select id from agent_activities where activity_name = ?", Long.class, name);
        // The nickname embeds the activity id, so activity 42 gives guest42. The WebSocket and
        // export tests use this to pick out this test's rows.
        jdbc.update("insert into agent_activity_user (activity_id, nickname, headimgurl) values (?, ?, 'http://img/1.png')", activityId, "guest" + activityId);
        Long guestId = jdbc.queryForObject("select id from agent_activity_user where activity_id = ?", Long.class, activityId);
        return new Object[] {u[0], u[1], u[2], activityId, guestId};
    }

    /** Logs the activity's merchant user in with the given permission. */
    private HttpHeaders session(Object[] a, String code) {
        // The grant is made before login. searchKeyWordListsAndKeyWordDeleteRemoves grants a
        // second code later and logs in again before it relies on that code.
        UserControllerTest.grant(jdbc, a[1], code);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) a[2]);
        session.setContentType(MediaType.APPLICATION_JSON);
        return session;
    }

    /**
     * Sends the body with the session headers and fills the URL's placeholders with vars, in
     * order. The reply text is parsed with fastjson. A null body means the parameters travel only
     * in the query string.
     */
    private JSONObject post(HttpHeaders session, String url, String body, Object... vars) {
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(body, session), String.class, vars));
    }

    private Long message(Object[] a, String msg, String status) {
        jdbc.update("insert into agent_activity_msg (activity_id, activity_user_id, msg, status, create_time) values (?, ?, ?, ?, now())", a[3], a[4], msg, status);
        // The largest id for the activity is taken as the row just inserted. This holds because
        // each activity belongs to one test and is filled in sequence.
        return jdbc.queryForObject("select max(id) from agent_activity_msg where activity_id = ?", Long.class, a[3]);
    }

    /**
     * queryForObject throws when the id has no row, so a message that was never stored fails the
     * test here rather than yielding null.
     */
    private String status(Long msgId) {
        return jdbc.queryForObject("select status from agent_activity_msg where id = ?", String.class, msgId);
    }

    /**
     * keyWords is a JSON array holding one entry here. The single-row lookup below would throw if
     * the call wrote more than one row.
     */
    @Test
    public void newKeyWordAddsTheActivitysKeyWord() {
        Object[] a = activity();
        JSONObject body = post(session(a, "1825"), "/activity-msg/new-key-word", "{\"activityId\":" + a[3] + ",\"keyWords\":[{\"keyWord\":\"spam\"}]}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("spam", jdbc.queryForObject("select key_word from agent_activity_key_word where activity_id = ?", String.class, a[3]));
    }

    /**
     * toolong has 7 characters while spam has 4. The reply must report failure, and no row may be
     * written for the activity.
     */
    @Test
    public void newKeyWordRefusesAKeyWordOverFiveCharacters() {
        Object[] a = activity();
        JSONObject body = post(session(a, "1825"), "/activity-msg/new-key-word", "{\"activityId\":" + a[3] + ",\"keyWords\":[{\"keyWord\":\"toolong\"}]}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activity_key_word where activity_id = ?", Integer.class, a[3]));
    }

    /**
     * With 1823 but not 1825 the call is refused with err_code "000002 ". assertEquals requires
     * the trailing space exactly.
     */
    @Test
    public void newKeyWordNeedsThePermission() {
        Object[] a = activity();
        JSONObject body = post(session(a, "1823"), "/activity-msg/new-key-word", "{\"activityId\":" + a[3] + ",\"keyWords\":[{\"keyWord\":\"spam\"}]}");
        assertEquals("000002 ", body.get("err_code"));
    }

    /**
     * A key word is seeded directly and listed through search-key-word under 1823. It is then
     * deleted through key-word-delete after 1824 is granted. The delete uses a new login taken
     * after that grant, not the earlier session.
     */
    @Test
    public void searchKeyWordListsAndKeyWordDeleteRemoves() {
        Object[] a = activity();
        jdbc.update("insert into agent_activity_key_word (activity_id, key_word) values (?, 'ad')", a[3]);
        Long id = jdbc.queryForObject("select id from agent_activity_key_word where activity_id = ?", Long.class, a[3]);
        HttpHeaders session = session(a, "1823");
        UserControllerTest.grant(jdbc, a[1], "1824");
        JSONObject body = post(session, "/activity-msg/search-key-word?activityId={a}", null, a[3]);
        assertEquals(body.toString(), "ad", body.getJSONObject("data").getJSONArray("keyWords").getJSONObject(0).get("keyWord"));
        body = post(UserControllerTest.login(restTemplate, (String) a[2]), "/activity-msg/key-word-delete?id={id}", null, id);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activity_key_word where id = ?", Integer.class, id));
    }

    /**
     * send needs no login. With no key words set, the stored status is "1", and the reply data
     * carries the new message id and the guest's nickname.
     */
    @Test
    public void sendStoresTheGuestsMessageAsPassed() {
        Object[] a = activity();
        JSONObject body = post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=hello", null, a[3], a[4]);
        assertEquals(body.toString(), "guest" + a[3], body.getJSONObject("data").get("nickname"));
        assertEquals("1", status(body.getJSONObject("data").getLong("id")));
    }

    @Test
    public void sendPushesThePassedMessageToTheWall() throws Exception {
        Object[] a = activity();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The socket connects before the message is sent, so the push cannot arrive before
        // anything listens.
        WebSocketSession wall = ClientWebSocketHandlerTest.connect(port, "/activity/webSocketServer", received);
        try {
            post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=on the wall", null, a[3], a[4]);
            String pushed;
            // Other pushes may arrive on the same endpoint, so frames are skipped until one names
            // this test's guest. Each poll waits up to 5 seconds, and a null return ends the loop
            // as a timeout.
            do {
                pushed = received.poll(5, TimeUnit.SECONDS);
            } while (pushed != null && !pushed.contains("guest" + a[3]));
            // String.valueOf turns a timed-out null into the failure message "null" instead of
            // throwing.
            assertTrue(String.valueOf(pushed), pushed != null && pushed.contains("on the wall"));
        } finally {
            // The socket is closed in finally, so a failed assertion does not leave it open for
            // later tests.
            wall.close();
        }
    }

    /**
     * The message contains the key word spam, so it is stored with status "2" instead of "1". send
     * still returns data with the id.
     */
    @Test
    public void sendRefusesAMessageWithAKeyWord() {
        Object[] a = activity();
        jdbc.update("insert into agent_activity_key_word (activity_id, key_word) values (?, 'spam')", a[3]);
        JSONObject body = post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=buy spam now", null, a[3], a[4]);
        assertEquals("2", status(body.getJSONObject("data").getLong("id")));
    }

    /**
     * The key word ":)" does not occur in hello, so the message must pass with status "1". This
     * checks that the key word is compared as plain text.
     */
    @Test
    public void sendTakesAKeyWordAsItIsWritten() {
        Object[] a = activity();
        jdbc.update("insert into agent_activity_key_word (activity_id, key_word) values (?, ':)')", a[3]);
        JSONObject body = post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=hello", null, a[3], a[4]);
        assertEquals("1", status(body.getJSONObject("data").getLong("id")));
    }

    /**
     * Without msg the call fails, and nothing is stored for the activity.
     */
    @Test
    public void sendNeedsTheMessage() {
        Object[] a = activity();
        JSONObject body = post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}", null, a[3], a[4]);
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activity_msg where activity_id = ?", Integer.class, a[3]));
    }

    /**
     * Trace: one, hidden and two are inserted in that order with statuses 1, 0 and 1. Refreshing
     * after one's id skips hidden because of its status and returns only two.
     */
    @Test
    public void refreshGivesThePassedMessagesAfterTheLastOne() {
        Object[] a = activity();
        Long first = message(a, "one", "1");
        message(a, "hidden", "0");
        message(a, "two", "1");
        JSONObject body = post(new HttpHeaders(), "/activity-msg/refresh?id={id}&activityId={a}", null, first, a[3]);
        assertEquals(body.toString(), 1, body.getJSONObject("data").getJSONArray("activityMsgs").size());
        assertEquals("two", body.getJSONObject("data").getJSONArray("activityMsgs").getJSONObject(0).get("msg"));
    }

    /**
     * Searches status "0" with page 1 of 10. Of the two seeded messages only waiting matches, and
     * page.totalCount counts that one match.
     */
    @Test
    public void msgSearchGivesTheMessagesOfAStatus() {
        Object[] a = activity();
        message(a, "waiting", "0");
        message(a, "passed", "1");
        JSONObject body = post(session(a, "1826"), "/activity-msg/msg-search",
                "{\"msgSearchForm\":{\"activityId\":" + a[3] + ",\"status\":\"0\",\"page\":{\"pageNO\":1,\"everyPageCount\":10}}}");
        JSONObject data = body.getJSONObject("data");
        assertEquals(body.toString(), 1, data.getJSONArray("msgs").size());
        assertEquals("waiting", data.getJSONArray("msgs").getJSONObject(0).get("msg"));
        assertEquals(1, data.getJSONObject("page").getIntValue("totalCount"));
    }

    /**
     * Auditing the id with status "1" under 1827 moves the message from "0" to "1".
     */
    @Test
    public void msgAuditPassesTheMessages() {
        Object[] a = activity();
        Long id = message(a, "waiting", "0");
        JSONObject body = post(session(a, "1827"), "/activity-msg/msg-audit",
                "{\"msgAuditForm\":{\"activityId\":" + a[3] + ",\"status\":\"1\",\"ids\":[" + id + "]}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("1", status(id));
    }

    /**
     * The message belongs to a second, separately created merchant and activity. Auditing it under
     * this activity's id must leave it at "0". The reply itself is not checked.
     */
    @Test
    public void msgAuditLeavesAnotherActivitysMessages() {
        Object[] a = activity();
        Long id = message(activity(), "waiting", "0");
        post(session(a, "1827"), "/activity-msg/msg-audit", "{\"msgAuditForm\":{\"activityId\":" + a[3] + ",\"status\":\"1\",\"ids\":[" + id + "]}}");
        assertEquals("0", status(id));
    }

    /**
     * One message each of status 1, 2 and 0 is seeded. totalMsgs counts all three, while passMsgs
     * and refuseMsgs each count one.
     */
    @Test
    public void msgStatisticsCountsTheMessages() {
        Object[] a = activity();
        message(a, "a", "1");
        message(a, "b", "2");
        message(a, "c", "0");
        JSONObject data = post(session(a, "1828"), "/activity-msg/msg-statistics?activityId={a}", null, a[3]).getJSONObject("data");
        assertEquals(data.toString(), 3, data.getIntValue("totalMsgs"));
        assertEquals(1, data.getIntValue("passMsgs"));
        assertEquals(1, data.getIntValue("refuseMsgs"));
    }

    /**
     * The messages go through send, so both carry status "1". The export bytes are decoded as GBK,
     * and each row must hold the nickname and then the message, each followed by a comma.
     */
    @Test
    public void exportWritesTheMessagesAsCsv() throws Exception {
        Object[] a = activity();
        post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=hello wall", null, a[3], a[4]);
        post(new HttpHeaders(), "/activity-msg/send?activityId={a}&activityUserId={u}&msg=bye wall", null, a[3], a[4]);
        byte[] csv = restTemplate.postForObject("/activity-msg/export?activityId={a}", new HttpEntity<>(null, session(a, "1826")),
                byte[].class, a[3]);
        String text = new String(csv, "GBK");
        assertTrue(text, text.contains("guest" + a[3] + ",hello wall,") && text.contains("guest" + a[3] + ",bye wall,"));
    }

    /**
     * 1828 is enough for msg-statistics but not for export, which answers with err_code "000002 "
     * as JSON.
     */
    @Test
    public void exportNeedsThePermission() {
        Object[] a = activity();
        JSONObject body = post(session(a, "1828"), "/activity-msg/export?activityId={a}", null, a[3]);
        assertEquals("000002 ", body.get("err_code"));
    }

    /**
     * A public account with appid wxapp1 is tied to the merchant, and ticket-1 is tied to that
     * account. The config must echo the appid and sign with SHA-1 over jsapi_ticket, noncestr,
     * timestamp and url, joined in that key order. The activityUserId and interactiveId in the URL
     * are not the rows created here.
     */
    @Test
    public void jssdkConfigSignsWithTheMerchantsTicket() {
        Object[] a = activity();
        jdbc.update("insert into in_wx_public_user_info (authorizer_appid, merchant_id) values ('wxapp1', ?)", a[0]);
        jdbc.update("insert into in_wx_refresh_jsapi_ticket (jsapi_ticket, public_user_id) select 'ticket-1', id from in_wx_public_user_info where merchant_id = ?", a[0]);
        JSONObject c = post(new HttpHeaders(), "/activity-msg/wx-jssdk-config?activityId={a}&activityUserId=5&interactiveId=6", null, a[3]).getJSONObject("data");
        assertEquals("wxapp1", c.get("appid"));
        assertEquals(DigestUtils.sha1Hex("jsapi_ticket=ticket-1&noncestr=" + c.get("noncestr") + "&timestamp=" + c.get("timestamp") + "&url=" + c.get("url")),
                c.get("signature"));
        // The guest's interactive-game page is also fetched with GET and must not be the error
        // page.
        String wall = restTemplate.getForObject("/activity/sign-in/interactive-game?activityUserId={u}&activityId={a}&interactiveId=4", String.class, a[4], a[3]);
        assertFalse(wall, wall.contains("<title>Error</title>"));
    }

    /**
     * With no login the reply is err_code "000006", without the trailing space that "000002 " has.
     */
    @Test
    public void msgSearchNeedsALogin() {
        JSONObject body = post(new HttpHeaders(), "/activity-msg/msg-search", "{}");
        assertEquals("000006", body.get("err_code"));
    }
}
