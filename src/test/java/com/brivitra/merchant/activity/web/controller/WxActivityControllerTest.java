/*
 * Spring Boot integration tests for the /activity endpoints on a random-port server, checking JSON
 * replies, rendered HTML pages and database rows. user() creates a merchant user holding the given
 * permission codes and returns a logged-in JSON session. Called with no codes, it yields either an
 * unprivileged session or, through its merchant id, a second merchant whose rows must stay
 * untouched. activity() and guest() seed rows directly. Many tests pair an activity of the
 * session's merchant with another merchant's activity to check that reads and writes stay within
 * the session's merchant. Guest-facing calls go out with empty headers.
 */
package com.brivitra.merchant.activity.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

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

/**
 * Each test builds its own rows under nanoTime-based names, so no test depends on another's data
 * in the shared database.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WxActivityControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** A merchant user holding the permissions, logged in; returns {merchantId, session}. */
    private Object[] user(String... codes) {
        // u[0] is the merchant id, u[1] is what grant takes, and u[2] is the login name.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Every code is granted before the single login below; with no codes the user logs in
        // holding none.
        for (String code : codes) {
            UserControllerTest.grant(jdbc, u[1], code);
        }
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        session.setContentType(MediaType.APPLICATION_JSON);
        return new Object[] {u[0], session};
    }

    /**
     * session is cast to HttpHeaders, so any other Object throws ClassCastException. vars fill the
     * URL's placeholders in order, and the reply text is parsed with fastjson.
     */
    private JSONObject post(Object session, String url, String body, Object... vars) {
        return JSON.parseObject(restTemplate.postForObject(url, new HttpEntity<>(body, (HttpHeaders) session), String.class, vars));
    }

    private String page(Object session, String url, Object... vars) {
        // Makes a GET through exchange with the session headers and returns the raw body; it is
        // used for HTML pages rather than JSON.
        return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>((HttpHeaders) session), String.class, vars).getBody();
    }

    /** An activity of the merchant that asks sign-ins to be checked (apply_status 1). */
    private Long activity(Object merchantId) {
        String name = "party" + System.nanoTime();
        // The window runs from one hour ago to one day ahead, so the activity is running while the
        // test executes. The interval and date_format syntax needs a MySQL-compatible database.
        jdbc.update("insert into agent_activities (activity_name, merchant_id, apply_status, start_time, end_time) "
                + "values (?, ?, 1, now() - interval 1 hour, now() + interval 1 day)", name, merchantId);
        return jdbc.queryForObject("select id from agent_activities where activity_name = ?", Long.class, name);
    }

    private Long guest(Long activityId) {
        // sign_in_time is set at insert. Every guest gets the nickname guest, so tests tell guests
        // apart only by id.
        jdbc.update("insert into agent_activity_user (activity_id, nickname, headimgurl, sign_in_time) values (?, 'guest', 'http://img/g.png', now())", activityId);
        // max(id) picks the row just added, since only this test adds guests to this activity.
        return jdbc.queryForObject("select max(id) from agent_activity_user where activity_id = ?", Long.class, activityId);
    }

    private Map<String, Object> row(Long activityId) {
        // start is formatted to the minute, as in 2031-05-01 09:30, to match the strings the tests
        // send.
        return jdbc.queryForMap("select activity_name, merchant_id, date_format(start_time, '%Y-%m-%d %H:%i') as start from agent_activities where id = ?", activityId);
    }

    /**
     * merchant_id must come from the session because the body carries none. The start time sent as
     * 2030-01-01 10:00 must read back unchanged at minute precision.
     */
    @Test
    public void createAddsTheMerchantsActivity() {
        Object[] u = user("1807");
        String name = "party" + System.nanoTime();
        JSONObject body = post(u[1], "/activity/create", "{\"activityName\":\"" + name + "\",\"startTime\":\"2030-01-01 10:00\",\"endTime\":\"2030-01-02 10:00\","
                + "\"applyStatus\":0}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        Map<String, Object> row = jdbc.queryForMap("select merchant_id, date_format(start_time, '%Y-%m-%d %H:%i') as start from agent_activities where activity_name = ?", name);
        // u[0] and the column value are both untyped, so they are compared as long values.
        assertEquals(((Number) u[0]).longValue(), ((Number) row.get("merchant_id")).longValue());
        assertEquals("2030-01-01 10:00", row.get("start"));
    }

    /**
     * The end is one day before the start; the call fails and no row with the name exists.
     */
    @Test
    public void createRefusesAnEndBeforeTheStart() {
        String name = "party" + System.nanoTime();
        JSONObject body = post(user("1807")[1], "/activity/create", "{\"activityName\":\"" + name + "\",\"startTime\":\"2030-01-02 10:00\",\"endTime\":\"2030-01-01 10:00\"}");
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activities where activity_name = ?", Integer.class, name));
    }

    /**
     * user() is called with no codes, so the call is refused with err_code "000002 " and nothing
     * is written.
     */
    @Test
    public void createNeedsThePermission() {
        String name = "party" + System.nanoTime();
        JSONObject body = post(user()[1], "/activity/create", "{\"activityName\":\"" + name + "\",\"startTime\":\"2030-01-01 10:00\",\"endTime\":\"2030-01-02 10:00\"}");
        assertEquals("000002 ", body.get("err_code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activities where activity_name = ?", Integer.class, name));
    }

    /**
     * Under 1808 the merchant renames and reschedules its own activity. The same request against
     * another merchant's activity fails and leaves that name unchanged.
     */
    @Test
    public void modifyChangesTheMerchantsActivityOnly() {
        Object[] u = user("1808");
        Long own = activity(u[0]);
        Long other = activity(user()[0]);
        // %d takes the Long id, so one template serves both requests.
        String modify = "{\"id\":%d,\"activityName\":\"renamed\",\"startTime\":\"2031-05-01 09:30\",\"endTime\":\"2031-05-02 09:30\"}";
        JSONObject body = post(u[1], "/activity/modify", String.format(modify, own));
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("renamed", row(own).get("activity_name"));
        assertEquals("2031-05-01 09:30", row(own).get("start"));
        assertEquals(Boolean.FALSE, post(u[1], "/activity/modify", String.format(modify, other)).get("success"));
        assertNotEquals("renamed", row(other).get("activity_name"));
    }

    /**
     * With flag 2 only the activity whose window includes now is listed. The later one, starting
     * tomorrow, is left out, so the list has exactly one item, and it carries the running id.
     */
    @Test
    public void searchListsTheMerchantsRunningActivities() {
        Object[] u = user("1809");
        Long running = activity(u[0]);
        jdbc.update("insert into agent_activities (activity_name, merchant_id, start_time, end_time) values ('later', ?, now() + interval 1 day, now() + interval 2 day)", u[0]);
        JSONObject body = post(u[1], "/activity/search", "{\"flag\":2,\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        JSONObject result = body.getJSONObject("data").getJSONObject("activitiesSearchResult");
        assertEquals(body.toString(), 1, result.getJSONArray("activityInfoList").size());
        assertEquals(running, result.getJSONArray("activityInfoList").getJSONObject(0).getLong("id"));
    }

    @Test
    public void deleteRemovesTheMerchantsActivityOnly() {
        Object[] u = user("1813");
        Long own = activity(u[0]);
        Long other = activity(user()[0]);
        assertEquals(Boolean.TRUE, post(u[1], "/activity/delete?activityId={a}", null, own).get("success"));
        assertEquals(Boolean.FALSE, post(u[1], "/activity/delete?activityId={a}", null, other).get("success"));
        // queryForObject needs exactly one row among the two ids, and it must be other. Zero or
        // two rows would throw, so this proves own is gone and other remains.
        assertEquals(other, jdbc.queryForObject("select id from agent_activities where id in (?, ?)", Long.class, own, other));
    }

    /**
     * Sign-in needs no login. The first sign returns num 1, and the repeat returns -1 without
     * adding a row. So exactly one sign-in row exists, and sign-count reports one user.
     */
    @Test
    public void signRecordsTheGuestOnceAndSignCountCountsIt() {
        Long activityId = activity(user()[0]);
        Long guest = guest(activityId);
        JSONObject body = post(new HttpHeaders(), "/activity/sign-in/sign?activityUserId={g}&activityId={a}", null, guest, activityId);
        assertEquals(body.toString(), 1, body.getJSONObject("data").getIntValue("num"));
        assertEquals(-1, post(new HttpHeaders(), "/activity/sign-in/sign?activityUserId={g}&activityId={a}", null, guest, activityId)
                .getJSONObject("data").getIntValue("num"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from agent_activity_sign_in where activity_id = ? and activity_user_id = ?",
                Integer.class, activityId, guest));
        JSONObject count = post(new HttpHeaders(), "/activity/sign-in/sign-count?activityId={a}", null, activityId);
        assertEquals(count.toString(), 1, count.getJSONObject("data").getIntValue("totalUserNum"));
    }

    /**
     * activity() sets apply_status 1, so the sign-in waits in status 0. search-users (1810) with
     * status 0 finds it and gives its signInId. Auditing with status "2" (1811) then appears as
     * one refuseUsers in a search with status -1, which still lists the guest.
     */
    @Test
    public void signInWaitsForReviewAndAuditSetsItsStatus() {
        Object[] u = user("1810", "1811");
        Long activityId = activity(u[0]);
        Long guest = guest(activityId);
        post(new HttpHeaders(), "/activity/sign-in/sign?activityUserId={g}&activityId={a}", null, guest, activityId);
        JSONObject body = post(u[1], "/activity/sign-in/search-users", "{\"activityId\":" + activityId + ",\"status\":0,\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        JSONObject waiting = body.getJSONObject("data").getJSONObject("activitySignInUserSearchResult").getJSONArray("activitySignInUserInfos").getJSONObject(0);
        assertEquals(body.toString(), guest, waiting.getLong("activityUserId"));
        body = post(u[1], "/activity/sign-in/audit", "{\"activityId\":" + activityId + ",\"id\":[" + waiting.getLong("signInId") + "],\"status\":\"2\"}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        body = post(u[1], "/activity/sign-in/search-users", "{\"activityId\":" + activityId + ",\"status\":-1,\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        JSONObject result = body.getJSONObject("data").getJSONObject("activitySignInUserSearchResult");
        assertEquals(body.toString(), 1, result.getIntValue("refuseUsers"));
        assertEquals("guest", result.getJSONArray("activitySignInUserInfos").getJSONObject(0).get("nickname"));
    }

    @Test
    public void auditLeavesAnotherMerchantsSignIns() {
        Object[] u = user("1811");
        Long activityId = activity(user()[0]);
        // The sign-in is seeded with status '0' under another merchant's activity. Auditing it
        // from this session fails, and the status stays '0'.
        jdbc.update("insert into agent_activity_sign_in (activity_id, activity_user_id, status) values (?, ?, '0')", activityId, guest(activityId));
        Long signIn = jdbc.queryForObject("select id from agent_activity_sign_in where activity_id = ?", Long.class, activityId);
        assertEquals(Boolean.FALSE, post(u[1], "/activity/sign-in/audit", "{\"activityId\":" + activityId + ",\"id\":[" + signIn + "],\"status\":\"1\"}").get("success"));
        assertEquals("0", jdbc.queryForObject("select status from agent_activity_sign_in where id = ?", String.class, signIn));
    }

    @Test
    public void signInSetChangesTheSettingsThatSearchSettingShows() {
        Object[] u = user("1816", "1817");
        Long activityId = activity(u[0]);
        // Changes applyStatus from the 1 that activity() wrote to 0, and sets displayTime 15 and
        // loopStatus 1. display_time is checked in the table; the other two are checked through
        // search-setting.
        JSONObject body = post(u[1], "/activity/sign-in/set", "{\"activityId\":" + activityId + ",\"applyStatus\":0,\"displayTime\":15,\"loopStatus\":1}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(Integer.valueOf(15), jdbc.queryForObject("select display_time from agent_activities where id = ?", Integer.class, activityId));
        JSONObject setting = post(u[1], "/activity/sign-in/search-setting?activityId={a}", null, activityId).getJSONObject("data");
        assertEquals(0, setting.getIntValue("applyStatus"));
        assertEquals(1, setting.getIntValue("loopStatus"));
    }

    @Test
    public void interactiveSetSwitchesTheActivitysInteractive() {
        Object[] u = user("1818");
        Long activityId = activity(u[0]);
        post(u[1], "/activity/interactive-set?activityId={a}&interactiveId=4&status=1", null, activityId);
        post(u[1], "/activity/interactive-set?activityId={a}&interactiveId=4&status=0", null, activityId);
        // After turning mode 4 on and then off, exactly one row must exist with status "0".
        // queryForObject would throw if the second call had added a row instead of updating the
        // first.
        assertEquals("0", jdbc.queryForObject("select status from agent_activity_interactive where activity_id = ? and interactive_mode_id = 4", String.class, activityId));
    }

    @Test
    public void saveWinnerRecordsTheWinnerThatWinnerListShows() {
        Object[] u = user();
        Long activityId = activity(u[0]);
        Long guest = guest(activityId);
        // user() with no codes still saves a winner for its own activity. The lottery record is
        // written once, and winner-list, whose data is a bare array, returns the guest.
        assertEquals(Boolean.TRUE, post(u[1], "/activity/save-winner?activityId={a}&activityUserId={g}", null, activityId, guest).get("success"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from agent_activity_lottery_records where activity_id = ? and activity_user_id = ?",
                Integer.class, activityId, guest));
        JSONObject body = post(u[1], "/activity/winner-list?activityId={a}", null, activityId);
        assertEquals(body.toString(), guest, body.getJSONArray("data").getJSONObject(0).getLong("activityUserId"));
    }

    @Test
    public void saveWinnerRefusesAnotherMerchantsActivity() {
        Long activityId = activity(user()[0]);
        Long guest = guest(activityId);
        // The activity belongs to one new merchant and the session to another. save-winner fails
        // and writes no lottery record.
        assertEquals(Boolean.FALSE, post(user()[1], "/activity/save-winner?activityId={a}&activityUserId={g}", null, activityId, guest).get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activity_lottery_records where activity_id = ?", Integer.class, activityId));
    }

    @Test
    public void handPaintedInfoShowsOnlyTheMerchantsOwnGuests() {
        Object[] u = user("1843");
        // Under 1843, asking for the own activity's guest succeeds, while a guest of another
        // merchant's activity fails.
        assertEquals(Boolean.TRUE, post(u[1], "/activity/hand-painted-info", "{\"activityUserId\":" + guest(activity(u[0])) + "}").get("success"));
        assertEquals(Boolean.FALSE, post(u[1], "/activity/hand-painted-info", "{\"activityUserId\":" + guest(activity(user()[0])) + "}").get("success"));
    }

    @Test
    public void getQrcodeGivesTheSignInLinkOfTheMerchantsActivityOnly() {
        Object[] u = user("1815");
        Long own = activity(u[0]);
        Object link = post(u[1], "/activity/get-qrcode?activityId={a}", null, own).get("data");
        // The link must end with the activity id, then &merchantId=, then the merchant id. For
        // example, activity 42 of merchant 7 gives ...42&merchantId=7.
        assertTrue(String.valueOf(link), link.toString().endsWith(own + "&merchantId=" + u[0]));
        assertEquals(Boolean.FALSE, post(u[1], "/activity/get-qrcode?activityId={a}", null, activity(user()[0])).get("success"));
    }

    @Test
    public void exportWritesTheSignInsAsCsv() throws Exception {
        Object[] u = user("1821");
        Long activityId = activity(u[0]);
        post(new HttpHeaders(), "/activity/sign-in/sign?activityUserId={g}&activityId={a}", null, guest(activityId), activityId);
        byte[] csv = restTemplate.postForObject("/activity/sign-in/export?activityId={a}", new HttpEntity<>(null, (HttpHeaders) u[1]), byte[].class, activityId);
        String text = new String(csv, "GBK");
        // The nickname must open a row directly after a carriage return, with the nickname as the
        // first column.
        assertTrue(text, text.contains("\rguest,"));
    }

    /** The guest opens the game of the interactive mode; the activity's screen starts it with no countdown. */
    private void startGame(Object[] u, Long activityId, long mode, Long... guests) {
        // Runs in this order: mode switched on, setting saved with SHAKE_COUNTDOWN "0", each
        // guest's game page loaded, then play-start. The setting and play-start replies must both
        // succeed.
        post(u[1], "/activity/interactive-set?activityId={a}&interactiveId={m}&status=1", null, activityId, mode);
        JSONObject body = post(u[1], "/activity/interactive/setting", "{\"activityId\":" + activityId + ",\"interactiveId\":" + mode
                + ",\"interactiveSettingInfo\":{\"SHAKE_COUNTDOWN\":\"0\"}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        for (Long guest : guests) {
            page(new HttpHeaders(), "/activity/sign-in/interactive-game?activityUserId={g}&activityId={a}&interactiveId={m}", guest, activityId, mode);
        }
        body = post(u[1], "/activity/sign-in/play-start?activityId={a}&interactiveId={m}", null, activityId, mode);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
    }

    @Test
    public void shakeGameCountsTheGuestsShakesAndRanksThem() {
        Object[] u = user("1818", "1820", "1804", "1805");
        Long activityId = activity(u[0]);
        Long guest = guest(activityId);
        startGame(u, activityId, 1, guest);
        String game = page(new HttpHeaders(), "/activity/sign-in/interactive-game?activityUserId={g}&activityId={a}&interactiveId=1", guest, activityId);
        // The game page's hidden signInId carries the guest's activity user id, which is why
        // save-shake-times is posted with the guest id.
        assertTrue(game, game.contains("name=\"signInId\" value=\"" + guest + "\""));
        // Two saves of 5 and 2 shakes are made; the ranking's first entry reports their sum, 7.
        post(new HttpHeaders(), "/activity/sign-in/save-shake-times?signInId={g}&times=5&activityId={a}&interactiveId=1", null, guest, activityId);
        post(new HttpHeaders(), "/activity/sign-in/save-shake-times?signInId={g}&times=2&activityId={a}&interactiveId=1", null, guest, activityId);
        JSONObject body = post(u[1], "/activity/sign-in/shake-ranking?activityId={a}&num=10&interactiveId=1", null, activityId);
        JSONObject first = body.getJSONArray("data").getJSONObject(0);
        assertEquals(body.toString(), "guest", first.get("nickname"));
        assertEquals(7, first.getIntValue("times"));
    }

    /**
     * Mode 6 with two guests who shake 9 and 3 times. team-phone-result, asked once per guest,
     * returns each guest's own count, not a combined total.
     */
    @Test
    public void teamPhoneResultGivesEachPlayerTheirOwnShakes() {
        Object[] u = user("1818", "1820", "1804");
        Long activityId = activity(u[0]);
        Long one = guest(activityId);
        Long two = guest(activityId);
        startGame(u, activityId, 6, one, two);
        post(new HttpHeaders(), "/activity/sign-in/save-shake-times?signInId={g}&times=9&activityId={a}&interactiveId=6", null, one, activityId);
        post(new HttpHeaders(), "/activity/sign-in/save-shake-times?signInId={g}&times=3&activityId={a}&interactiveId=6", null, two, activityId);
        JSONObject body = post(new HttpHeaders(), "/activity/team-phone-result?activityId={a}&interactiveId=6&activityUserId={g}", null, activityId, one);
        assertEquals(body.toString(), 9, body.getJSONObject("data").getIntValue("times"));
        body = post(new HttpHeaders(), "/activity/team-phone-result?activityId={a}&interactiveId=6&activityUserId={g}", null, activityId, two);
        assertEquals(body.toString(), 3, body.getJSONObject("data").getIntValue("times"));
    }

    @Test
    public void getWallShowsTheMerchantsActivityOnly() {
        Object[] u = user("1801");
        Long own = activity(u[0]);
        String wall = page(u[1], "/activity/get-wall?activityId={a}", own);
        assertTrue(wall, wall.contains("<p>" + row(own).get("activity_name") + "</p>"));
        // The closing quote after the id stops id 12 from matching a link for 123.
        assertTrue(wall, wall.contains("/activity/sign-in/search?activityId=" + own + "\""));
        Long other = activity(user()[0]);
        // The other merchant's activity name is unique, so its absence shows that the wall refused
        // that activity.
        assertFalse(page(u[1], "/activity/get-wall?activityId={a}", other).contains((String) row(other).get("activity_name")));
    }

    @Test
    public void phonePagesRender() {
        String sign = page(new HttpHeaders(), "/activity/test");
        // These pages need no login and render fixed values such as 123, activityUserId 1 and
        // activityId 27.
        assertTrue(sign, sign.contains("<p>123</p>") && sign.contains("name=\"activityUserId\" value=\"1\"") && sign.contains("name=\"activityId\" value=\"27\""));
        assertTrue(page(new HttpHeaders(), "/activity/test2").contains("<title>Tug of war</title>"));
        assertTrue(page(new HttpHeaders(), "/activity/tests").contains("<title>Lucky draw</title>"));
    }

    @Test
    public void searchNeedsALogin() {
        assertEquals("000006", post(new HttpHeaders(), "/activity/search", "{}").get("err_code"));
    }

    /**
     * Theme 2 attaches to the own activity. For another merchant's activity the call fails, and
     * agent_activity_has_theme gets no row.
     */
    @Test
    public void createThemeLeavesAnotherMerchantsActivity() {
        Object[] u = user("1837");
        Long own = activity(u[0]);
        Long other = activity(user()[0]);
        assertEquals(Boolean.TRUE, post(u[1], "/activity/create-theme?activityId={a}&activityThemeId=2", null, own).get("success"));
        assertEquals(Boolean.FALSE, post(u[1], "/activity/create-theme?activityId={a}&activityThemeId=2", null, other).get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_activity_has_theme where activity_id = ?", Integer.class, other));
    }
}
