/*
 * Exercises the gas-station pages for attendant sign-in status, the automatic sign-in setting, and
 * shift-close records. Before each test a fresh merchant is logged in and given one store user as
 * its attendant. The session headers are marked as JSON, so the post helper and the
 * query-parameter posts all send that header along with the cookie. Results are checked both in
 * the JSON answers and directly in the sign-in, setting and shift-record tables.
 */
package com.brivitra.merchant.gasstation.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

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

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class GasStationSignInControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private Object[] user;
    private HttpHeaders session;
    private Long attendant;

    /** A logged-in station owner with one attendant. */
    @Before
    public void station() {
        user = UserControllerTest.newMerchantUser(jdbc);
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        // Set once on the shared headers, so every request built from session declares a JSON
        // body, including those that carry only query parameters.
        session.setContentType(MediaType.APPLICATION_JSON);
        // The unique realname identifies the attendant row, which has no other handle in the test.
        jdbc.update("insert into in_store_user (merchant_id, realname, enable, create_time) values (?, ?, 1, now())", user[0], "att" + user[2]);
        attendant = jdbc.queryForObject("select id from in_store_user where realname = ?", Long.class, "att" + user[2]);
    }

    private Map<?, ?> post(String url, String json) {
        return restTemplate.postForObject(url, new HttpEntity<>(json, session), Map.class);
    }

    @Test
    public void changeStatusSignsTheAttendantIn() {
        // Status 0 for this attendant is expected to be stored as a sign-in row for this merchant.
        Map<?, ?> body = post("/gas-station/change-status", "{\"storeUserId\":" + attendant + ",\"status\":0}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select status from in_gas_station_signin where merchant_id = ? and store_user_id = ?", Integer.class, user[0], attendant));
    }

    @Test
    public void signInListShowsTheAttendantsAndTheAutoSetting() {
        // The page parameters are a nested object inside the JSON body.
        Map<?, ?> body = post("/gas-station/sign-in-list", "{\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        Map<?, ?> data = (Map<?, ?>) body.get("data");
        assertTrue(body.toString(), data.get("signinList").toString().contains("att" + user[2]));
        // A merchant that has never changed the setting reports automatic sign-in status 1.
        assertEquals(1, ((Number) data.get("autoSigninStatus")).intValue());
    }

    @Test
    public void autoSignInCanBeTurnedOn() {
        post("/gas-station/sign-in-list", "{\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        // The new value travels as a query parameter. The entity carries only the headers.
        Map<?, ?> body = restTemplate.postForObject("/gas-station/set-auto-signin?autoSigninStatus=0", new HttpEntity<>(session), Map.class);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The setting row for this merchant stores the new value 0.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select auto_signin from in_gas_station_auto_signin_setting where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void shiftCloseRecordsThePeriod() {
        // The begin date has minute precision. Reformatting begin_time to minutes must give back
        // the same text.
        Map<?, ?> body = restTemplate.postForObject("/gas-station/set-signin-audit-date?beginDate={d}", new HttpEntity<>(session), Map.class, "2026-01-02 08:00");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals("2026-01-02 08:00", jdbc.queryForObject("select date_format(begin_time, '%Y-%m-%d %H:%i') from in_gas_station_change_shifts_record where merchant_id = ?", String.class, user[0]));
        // The last audit date returned is the record's end_time, formatted to seconds and compared
        // with the database value.
        Map<?, ?> last = restTemplate.postForObject("/gas-station/retrieve-signin-audit-date", new HttpEntity<>(session), Map.class);
        assertEquals(jdbc.queryForObject("select date_format(end_time, '%Y-%m-%d %H:%i:%s') from in_gas_station_change_shifts_record where merchant_id = ?", String.class, user[0]), last.get("data"));
        // Requests the audit sheet with queryType 1 as raw bytes.
        byte[] sheet = restTemplate.exchange("/gas-station/download-signin-audit?queryType=1", org.springframework.http.HttpMethod.GET,
                new HttpEntity<>(session), byte[].class).getBody();
        // ISO-8859-1 maps every byte to one character, so the ASCII date can be found in the sheet
        // whatever its encoding. The begin time appears with seconds added.
        assertTrue(new String(sheet, java.nio.charset.StandardCharsets.ISO_8859_1).contains("2026-01-02 08:00:00"));
    }

    /** A first shift close whose begin date has no time is refused and stores no record. */
    @Test
    public void shiftCloseWithAnUnreadableBeginDateIsRefused() {
        // A date with no time of day is refused, and the count below proves nothing was stored.
        Map<?, ?> body = restTemplate.postForObject("/gas-station/set-signin-audit-date?beginDate={d}", new HttpEntity<>(session), Map.class, "2026-01-02");
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_gas_station_change_shifts_record where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void secondShiftCloseAddsARecord() {
        // The first close's answer is ignored. Only the second answer and the record count of 2
        // are checked.
        restTemplate.postForObject("/gas-station/set-signin-audit-date?beginDate={d}", new HttpEntity<>(session), Map.class, "2026-01-02 08:00");
        Map<?, ?> body = restTemplate.postForObject("/gas-station/set-signin-audit-date?beginDate={d}", new HttpEntity<>(session), Map.class, "2026-01-02 08:00");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(Integer.valueOf(2), jdbc.queryForObject("select count(*) from in_gas_station_change_shifts_record where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void loginIsNeeded() {
        // Sends a JSON body without the session cookie. The anonymous HttpHeaders subclass sets
        // the content type in its initializer block.
        String body = restTemplate.postForObject("/gas-station/change-status", new HttpEntity<>("{\"storeUserId\":" + attendant + ",\"status\":0}", new HttpHeaders() {{ setContentType(MediaType.APPLICATION_JSON); }}), String.class);
        assertNotEquals(body, -1, body.indexOf("000006"));
        // The refused call left no sign-in row for the attendant.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_gas_station_signin where store_user_id = ?", Integer.class, attendant));
    }
}
