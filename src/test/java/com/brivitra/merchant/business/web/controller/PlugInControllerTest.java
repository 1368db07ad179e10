/*
 * Checks the plug-in endpoints against a running application. /plug-in/search lists plug-ins for a
 * user logged in through the app. /plug-in/callback and /plug-in/cancel take fields signed as
 * sign() builds them. Each test arranges rows in in_plug_in_download under its own plug-in code,
 * calls one endpoint and reads the status of those rows back.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.apache.commons.codec.digest.DigestUtils;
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

/** Plug-ins: the app lists them (/plug-in/search); the plug-in platform publishes and withdraws them by signed callbacks. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PlugInControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit 4 makes a new instance for each test method, so every test works with its own plug-in
     * code and never sees another test's rows.
     */
    private final String code = "plug" + System.nanoTime();

    /** The platform's signature: MD5 (upper case) of the sorted fields, then the app secret the program holds. */
    private static String sign(String sortedFields) {
        // The fields passed in already end with '&', so the secret key field follows them directly
        // before hashing.
        return DigestUtils.md5Hex(sortedFields + "appsecret=YOUR_APP_SECRET").toUpperCase();
    }

    /**
     * The field names are already in alphabetical order and each field ends with '&'. The same
     * text serves as the query string and as the signed text, so the two cannot drift apart. A
     * null signature means sign correctly; any other value is sent unchanged.
     */
    private JSONObject publish(String version, String signature) {
        String fields = "description=d&downloadUrl=http://127.0.0.1/p.zip&logoImg=l.png&name=Scale&plugInCode=" + code
                + "&upgradeNote=n&version=" + version + "&";
        // The signature goes in as a URI variable so it is encoded; the fields are appended to the
        // URL as they are.
        return JSONObject.parseObject(restTemplate.getForObject("/plug-in/callback?" + fields + "sign={s}", String.class,
                signature == null ? sign(fields) : signature));
    }

    /**
     * A published row at version 1.0 with status 1, which the callback and cancel tests expect to
     * drop to 0.
     */
    private void oldVersion() {
        jdbc.update("insert into in_plug_in_download (name, plug_in_code, version, status, create_time) values ('Scale', ?, '1.0', 1, now())", code);
    }

    /**
     * queryForObject throws when no row or more than one row matches, so a missing or duplicated
     * version fails the test rather than returning a status.
     */
    private int status(String version) {
        return jdbc.queryForObject("select status from in_plug_in_download where plug_in_code = ? and version = ?", Integer.class, code, version);
    }

    @Test
    public void searchListsThePlugIns() {
        // A create_time one day ahead puts this plug-in first on a one-per-page listing.
        jdbc.update("insert into in_plug_in_download (name, plug_in_code, version, status, create_time) values ('Scale', ?, '1.0', 1, "
                + "date_add(now(), interval 1 day))", code);
        HttpHeaders headers = new HttpHeaders();
        // Element 4 of appLogin's result holds the login headers. They are copied into new headers
        // before the content type is set.
        headers.putAll((HttpHeaders) AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc)[4]);
        headers.setContentType(MediaType.APPLICATION_JSON);
        JSONObject resp = JSONObject.parseObject(restTemplate.postForObject("/plug-in/search",
                new HttpEntity<>("{\"page\":{\"pageNO\":1,\"everyPageCount\":1}}", headers), String.class));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(code, resp.getJSONObject("data").getJSONArray("plugInUnitList").getJSONObject(0).getString("plugInCode"));
    }

    @Test
    public void callbackPublishesTheNewVersion() {
        oldVersion();
        JSONObject resp = publish("2.0", null);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // Publishing 2.0 must withdraw 1.0 (status 0) and store 2.0 as the published one (status
        // 1).
        assertEquals(0, status("1.0"));
        assertEquals(1, status("2.0"));
    }

    @Test
    public void wrongSignatureIsRefused() {
        assertEquals("000001", publish("2.0", "WRONG").getString("err_code"));
        // A refused signature must leave no row at all under this plug-in's code.
        assertEquals(0, jdbc.queryForObject("select count(*) from in_plug_in_download where plug_in_code = ?", Integer.class, code).intValue());
    }

    @Test
    public void publishedVersionIsRefused() {
        oldVersion();
        // Publishing a version that already exists is refused, and the existing row keeps status
        // 1.
        assertEquals("000001", publish("1.0", null).getString("err_code"));
        assertEquals(1, status("1.0"));
    }

    @Test
    public void cancelWithdrawsThePlugIn() {
        oldVersion();
        // Cancel signs only the plugInCode field, in the same field=value& form that the callback
        // uses.
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/plug-in/cancel?plugInCode={c}&sign={s}", String.class,
                code, sign("plugInCode=" + code + "&")));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(0, status("1.0"));
    }

    @Test
    public void cancelOfAnUnknownPlugInIsRefused() {
        // No row was inserted for this code, so the plug-in is unknown although the signature is
        // correct.
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/plug-in/cancel?plugInCode={c}&sign={s}", String.class,
                code, sign("plugInCode=" + code + "&")));
        assertEquals("000001", resp.getString("err_code"));
    }
}
