/*
 * Drives the speaker endpoints end to end over HTTP on a random port and checks each outcome both
 * in the JSON reply and directly in the in_audio and in_audio_qrcode_ref tables. A test that needs
 * a session calls login first, which creates a new merchant with one pay code and stores that
 * code's id in qrcodeId; bind and the request bodies read that field, so login must run before
 * them. speaker registers a fresh device through /audio/init with no session. bind links that
 * device to the pay code and returns the id of the link row, which ref then reads back from the
 * database together with the device number.
 */
package com.brivitra.merchant.qrcode.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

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

/** A cloud speaker registers itself and the back office binds it to pay codes: /audio/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AudioControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Id of the pay code the latest login inserted; request bodies are built from it, so it is
     * only meaningful after login, and each new login replaces it.
     */
    private Long qrcodeId;

    /** A merchant user with those permissions and one pay code; returns the session (JSON content). */
    private HttpHeaders login(String... codes) {
        // In the shown uses, slot 0 goes into SQL as the merchant id, slot 1 is what permissions
        // are granted to, and slot 2 is the string the login helper takes.
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        // The name 'Desk' written here is what bindingInfoNamesTheSpeakersPayCodes expects back.
        jdbc.update("insert into agent_qrcode (merchant_id, name, status) values (?, 'Desk', 0)", user[0]);
        // The merchant was just created, so max(id) is the one code inserted above.
        qrcodeId = jdbc.queryForObject("select max(id) from agent_qrcode where merchant_id = ?", Long.class, user[0]);
        HttpHeaders headers = UserControllerTest.login(restTemplate, (String) user[2]);
        // Set on the session itself, so post can send these headers unchanged.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    private Map<?, ?> post(HttpHeaders headers, String url, String json) {
        // Only the body is returned and the HTTP status is never checked, so tests judge the
        // outcome by the success flag, err_code or the database.
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(json, headers), Map.class).getBody();
    }

    /**
     * Headers without a session, used for /audio/init, which the tests call without logging in.
     */
    private static HttpHeaders json() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /** A registered speaker; returns its device number. */
    private String speaker() {
        // The bounds give a number from 1000000000 up to 9999999998, so it always has ten digits,
        // e.g. 4821093357; a random value makes it unlikely that a device number already in
        // in_audio is reused.
        String num = String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_999_999_999L));
        Map<?, ?> body = post(json(), "/audio/init", "{\"deviceNum\":\"" + num + "\"}");
        // body.toString() is the failure message, so a refused registration shows the whole reply.
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Besides success, the reply's data must carry these fixed username and broker values.
        assertEquals(body.toString(), "merchant", ((Map<?, ?>) body.get("data")).get("username"));
        assertEquals("127.0.0.1:1883", ((Map<?, ?>) body.get("data")).get("broker"));
        return num;
    }

    private Long bind(HttpHeaders session, String num) {
        // The pay code comes from the qrcodeId field, so login must have run before bind.
        Map<?, ?> body = post(session, "/audio/qrcode/binding", "{\"qrcodeId\":" + qrcodeId + ",\"deviceNum\":\"" + num + "\"}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // data.id is the id of the new in_audio_qrcode_ref row, the key that ref looks up.
        return ((Number) ((Map<?, ?>) body.get("data")).get("id")).longValue();
    }

    private Map<String, Object> ref(Long id) {
        // The join adds the speaker's device_num, so a test can see which device a link points to
        // without a second query.
        return jdbc.queryForMap("select r.*, a.device_num from in_audio_qrcode_ref r join in_audio a on a.id = r.audio_id where r.id = ?", id);
    }

    @Test
    public void initRegistersTheSpeakerOnce() {
        String num = speaker();
        // A second registration of the same number still reports success, yet the count below
        // stays at 1.
        assertEquals(Boolean.TRUE, post(json(), "/audio/init", "{\"deviceNum\":\"" + num + "\"}").get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from in_audio where device_num = ?", Integer.class, num));
    }

    @Test
    public void initRefusesAMalformedDeviceNumber() {
        // Unlike speaker's numbers, 'bad-1' is not all digits; the reply is a refusal and no row
        // is written.
        assertEquals(Boolean.FALSE, post(json(), "/audio/init", "{\"deviceNum\":\"bad-1\"}").get("success"));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from in_audio where device_num = 'bad-1'", Integer.class));
    }

    @Test
    public void bindingLinksTheSpeakerToThePayCodeAndDetailShowsIt() {
        HttpHeaders session = login("50501", "50505");
        String num = speaker();
        Long id = bind(session, num);
        // A new link row points at the pay code and the device and starts with status 1.
        assertEquals(qrcodeId.longValue(), ((Number) ref(id).get("qrcode_id")).longValue());
        assertEquals(num, ref(id).get("device_num"));
        assertEquals(1, ((Number) ref(id).get("status")).intValue());
        // Detail, asked by pay code, returns the same link id and device number.
        Map<?, ?> detail = (Map<?, ?>) post(session, "/audio/qrcode/detail", "{\"qrcodeId\":" + qrcodeId + "}").get("data");
        assertEquals(detail.toString(), num, detail.get("deviceNum"));
        assertEquals(id.longValue(), ((Number) detail.get("id")).longValue());
    }

    @Test
    public void searchListsTheBindingsOfThePayCode() {
        HttpHeaders session = login("50501");
        Long id = bind(session, speaker());
        // Paging is given as page 1 with ten rows per page; a fresh pay code has exactly the one
        // link.
        Map<?, ?> body = post(session, "/audio/qrcode/search", "{\"qrcodeId\":" + qrcodeId + ",\"page\":{\"pageNO\":1,\"everyPageCount\":10}}");
        List<?> list = (List<?>) ((Map<?, ?>) body.get("data")).get("audioList");
        assertEquals(body.toString(), 1, list.size());
        assertEquals(id.longValue(), ((Number) ((Map<?, ?>) list.get(0)).get("id")).longValue());
    }

    @Test
    public void bindingInfoNamesTheSpeakersPayCodes() {
        HttpHeaders session = login("50501", "50506");
        String num = speaker();
        bind(session, num);
        Map<?, ?> body = post(session, "/audio/qrcode/binding-info", "{\"deviceNum\":\"" + num + "\"}");
        // The name comes from the 'Desk' code inserted by login.
        assertEquals(body.toString(), Arrays.asList("Desk"), ((Map<?, ?>) body.get("data")).get("qrcodeNames"));
    }

    @Test
    public void bindingTheSamePairTwiceIsRefused() {
        HttpHeaders session = login("50501");
        String num = speaker();
        bind(session, num);
        // Repeating the same pay code and device pair is refused and leaves a single link row.
        assertEquals(Boolean.FALSE, post(session, "/audio/qrcode/binding", "{\"qrcodeId\":" + qrcodeId + ",\"deviceNum\":\"" + num + "\"}").get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from in_audio_qrcode_ref where qrcode_id = ?", Integer.class, qrcodeId));
    }

    @Test
    public void bindingAnUnknownSpeakerIsRefused() {
        HttpHeaders session = login("50501");
        // speaker never produces this number, since its range starts at 1000000000, so the device
        // was not registered through /audio/init and no link is made.
        assertEquals(Boolean.FALSE, post(session, "/audio/qrcode/binding", "{\"qrcodeId\":" + qrcodeId + ",\"deviceNum\":\"0000000001\"}").get("success"));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from in_audio_qrcode_ref where qrcode_id = ?", Integer.class, qrcodeId));
    }

    @Test
    public void disableAndEnableSetTheStatus() {
        HttpHeaders session = login("50501", "50502", "50503");
        Long id = bind(session, speaker());
        // Disable turns status from 1 to 0; a second disable of an already disabled link is
        // refused, and enable sets 1 again.
        assertEquals(Boolean.TRUE, post(session, "/audio/qrcode/disable", "{\"id\":" + id + "}").get("success"));
        assertEquals(0, ((Number) ref(id).get("status")).intValue());
        assertEquals(Boolean.FALSE, post(session, "/audio/qrcode/disable", "{\"id\":" + id + "}").get("success"));
        assertEquals(Boolean.TRUE, post(session, "/audio/qrcode/enable", "{\"id\":" + id + "}").get("success"));
        assertEquals(1, ((Number) ref(id).get("status")).intValue());
    }

    @Test
    public void editMovesTheBindingToAnotherSpeaker() {
        HttpHeaders session = login("50501", "50504");
        Long id = bind(session, speaker());
        String other = speaker();
        // Edit keeps the link id but points it at the second device.
        assertEquals(Boolean.TRUE, post(session, "/audio/qrcode/edit", "{\"id\":" + id + ",\"deviceNum\":\"" + other + "\"}").get("success"));
        assertEquals(other, ref(id).get("device_num"));
    }

    @Test
    public void deleteRemovesTheBinding() {
        HttpHeaders session = login("50501", "50507");
        Long id = bind(session, speaker());
        assertEquals(Boolean.TRUE, post(session, "/audio/qrcode/delete", "{\"id\":" + id + "}").get("success"));
        // Delete removes the row itself rather than changing its status.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from in_audio_qrcode_ref where id = ?", Integer.class, id));
    }

    @Test
    public void bindingNeedsThePermission() {
        // Unlike every other test that binds, this session is not granted 50501.
        HttpHeaders session = login("50505");
        // speaker() runs while the body is built, before the post, so the device exists and the
        // refusal comes from the missing permission.
        Map<?, ?> body = post(session, "/audio/qrcode/binding", "{\"qrcodeId\":" + qrcodeId + ",\"deviceNum\":\"" + speaker() + "\"}");
        // err_code is trimmed before comparing, so padding around the code does not matter.
        assertEquals("000002", ((String) body.get("err_code")).trim());
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from in_audio_qrcode_ref where qrcode_id = ?", Integer.class, qrcodeId));
    }
}
