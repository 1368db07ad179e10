/*
 * Integration tests, against the application on a random port, for several /main endpoints: the
 * app login and its push id, the component list, the app version and download page, file upload
 * with its links, and the merchant's API key. Each test makes its own merchant user with
 * UserControllerTest.newMerchantUser. In that array, element 0 is used as the merchant id, element
 * 1 as the merchant user id and element 2 as the username. Sessions come either from
 * /main/loginApp's Set-Cookie or from UserControllerTest.login.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AbandonedUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private ResponseEntity<Map> loginApp(String username, String password, String cid) {
        // Passes this instance's template on to the static form, which appSession also uses.
        return loginApp(restTemplate, username, password, cid);
    }

    private static ResponseEntity<Map> loginApp(TestRestTemplate restTemplate, String username, String password, String cid) {
        // Username, password and cid go as query parameters of a POST with no body; the template
        // fills {u}, {p} and {c} in order and encodes them.
        return restTemplate.postForEntity("/main/loginApp?username={u}&password={p}&cid={c}", null, Map.class, username, password, cid);
    }

    /** Logs the app user in through /main/loginApp and returns the headers of its session. */
    public static HttpHeaders appSession(TestRestTemplate restTemplate, Object[] u) {
        HttpHeaders headers = new HttpHeaders();
        // Copies every Set-Cookie value of the login answer into the Cookie header, so later
        // requests sent with these headers share the login's session. The password is pw-123,
        // which the tests use to log in newMerchantUser accounts.
        headers.put(HttpHeaders.COOKIE, loginApp(restTemplate, (String) u[2], "pw-123", "").getHeaders().get(HttpHeaders.SET_COOKIE));
        return headers;
    }

    private String upload(HttpHeaders session, String filename, byte[] content) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        // ByteArrayResource has no filename of its own, so the override supplies one. The part is
        // then sent as a file named, for example, logo.png or notes.txt, and this is how the tests
        // choose the extension.
        form.add("file", new HttpEntity<>(new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return filename;
            }
        }, part));
        // Returns the raw answer text, so callers can read either the JSON data or a failure.
        return restTemplate.postForObject("/main/upload-file", new HttpEntity<>(form, session), String.class);
    }

    @Test
    public void loginAppSavesThePushIdOfTheMerchant() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String cid = "cid" + System.nanoTime();
        Map<?, ?> body = loginApp((String) u[2], "pw-123", cid).getBody();
        // The answer's own text is the assertion message, so a refused login shows what the server
        // said.
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(u[2], ((Map<?, ?>) body.get("data")).get("username"));
        // The cid given at login is what ends up in the merchant's in_merchant row.
        assertEquals(cid, jdbc.queryForObject("select cid from in_merchant where id = ?", String.class, u[0]));
    }

    @Test
    public void loginAppRefusesAWrongPassword() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Map<?, ?> body = loginApp((String) u[2], "wrong", "").getBody();
        assertEquals(Boolean.FALSE, body.get("success"));
        // 000004 is the error code a wrong password gets.
        assertEquals("000004", body.get("err_code"));
    }

    @Test
    public void componentListGivesTheCashierComponents() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String code = "c" + System.nanoTime();
        UserControllerTest.grant(jdbc, u[1], code);
        // The granted component is marked plat 2, and the user's roles are copied from
        // in_merchant_user_has_merchant_role into agent_merchant_user_has_merchant_role. With this
        // setup, the list seen through the app session must start with this component.
        jdbc.update("update agent_merchant_component set plat = 2 where code = ?", code);
        jdbc.update("insert into agent_merchant_user_has_merchant_role (merchant_user_id, merchant_role_id) "
                + "select merchant_user_id, merchant_role_id from in_merchant_user_has_merchant_role where merchant_user_id = ?", u[1]);
        Map<?, ?> body = UserControllerTest.get(restTemplate, appSession(restTemplate, u), "/main/componentList");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(code, ((Map<?, ?>) ((List<?>) body.get("data")).get(0)).get("code"));
    }

    @Test
    public void componentListNeedsALogin() {
        String body = restTemplate.getForObject("/main/componentList", String.class);
        // Without a session the answer carries err_code 000006.
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }

    @Test
    public void appVersionGivesTheNewestVersion() {
        jdbc.update("insert into agent_app_version (version, download_url) values ('9.8.7', 'http://127.0.0.1/app-9.8.7.apk')");
        Map<?, ?> body = restTemplate.getForObject("/main/app/version", Map.class);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The newest version is the row with the largest id; it is read back after the insert
        // instead of being assumed to be the inserted row.
        Long newest = jdbc.queryForObject("select max(id) from agent_app_version", Long.class);
        Map<?, ?> version = (Map<?, ?>) body.get("data");
        assertEquals(newest.longValue(), ((Number) version.get("id")).longValue());
        // Joined with a space so that one assertion checks both fields.
        assertEquals("9.8.7 http://127.0.0.1/app-9.8.7.apk", version.get("version") + " " + version.get("downloadUrl"));
    }

    @Test
    public void downloadPageLinksTheAppsNewestVersion() {
        jdbc.update("insert into agent_app_version (version, download_url) values ('9.8.7', 'http://127.0.0.1/app-9.8.7.apk')");
        String page = restTemplate.getForObject("/main/download", String.class);
        // The page shows the newest row's id inside a <p>, next to fixed links for the two
        // download paths and the version's own link.
        assertTrue(page, page.contains("<p>" + jdbc.queryForObject("select max(id) from agent_app_version", Long.class) + "</p>"));
        assertTrue(page, page.contains("href=\"http://127.0.0.1:8080/download/ios\"") && page.contains("href=\"http://127.0.0.1:8080/download\""));
        assertTrue(page, page.contains("<p>9.8.7</p>") && page.contains("href=\"http://127.0.0.1/app-9.8.7.apk\""));
    }

    @Test
    public void uploadFileStoresTheImageAndGivesItsLinks() throws Exception {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        // Only the return of the same bytes is checked.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Map<?, ?> data = (Map<?, ?>) com.alibaba.fastjson.JSON.parseObject(upload(session, "logo.png", png)).get("data");
        String link = (String) data.get("link");
        assertTrue(link, link.endsWith(".png"));
        // previewLink is the stored link with the file-serving prefix in front.
        assertEquals("http://127.0.0.1:8080/fastdfs/" + link, data.get("previewLink"));
        ResponseEntity<byte[]> file = restTemplate.getForEntity("/fastdfs/" + link, byte[].class);
        // Compatibility instead of equality, so a content type with added parameters still passes.
        assertTrue(file.getHeaders().getContentType().toString(), MediaType.IMAGE_PNG.isCompatibleWith(file.getHeaders().getContentType()));
        assertArrayEquals(png, file.getBody());
        Map<?, ?> url = UserControllerTest.get(restTemplate, session, "/main/download-url?path={p}", link);
        assertEquals(data.get("previewLink"), url.get("data"));
        // The same headers are reused with a JSON content type for the POST, which takes the link
        // in its body as downUrl.
        session.setContentType(MediaType.APPLICATION_JSON);
        Map<?, ?> wx = restTemplate.postForObject("/main/download-url-wx", new HttpEntity<>("{\"downUrl\":\"" + link + "\"}", session), Map.class);
        assertEquals(wx.toString(), data.get("previewLink"), wx.get("data"));
        // A path under the same prefix that was never uploaded answers 404.
        assertEquals(HttpStatus.NOT_FOUND, restTemplate.getForEntity("/fastdfs/group1/M00/none.png", byte[].class).getStatusCode());
    }

    @Test
    public void uploadFileTakesImagesOnly() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String body = upload(UserControllerTest.login(restTemplate, (String) u[2]), "notes.txt", "text".getBytes());
        assertTrue(body, body.contains("\"success\":false"));
    }

    /** With the back office's login. */
    @Test
    public void getKeyMakesTheMerchantsKeyAndSetKeyRenewsTheSecret() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) u[2]);
        Map<?, ?> key = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/main/get-key").get("data");
        // get-key makes the key on its first call, and the secret it returns is the one stored for
        // the merchant.
        assertEquals(key.get("appSecret"), jdbc.queryForObject("select appsecret from agent_merchant_key where merchant_id = ?", String.class, u[0]));
        Map<?, ?> renewed = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/main/set-key").get("data");
        assertEquals(key.get("appId"), renewed.get("appId"));
        // set-key keeps the appId but replaces the secret, both in the answer and in the table.
        assertNotEquals(key.get("appSecret"), renewed.get("appSecret"));
        assertEquals(renewed.get("appSecret"), jdbc.queryForObject("select appsecret from agent_merchant_key where merchant_id = ?", String.class, u[0]));
    }

    @Test
    public void setKeyNeedsAKeyMadeBefore() {
        // A fresh user that never called get-key, logged in through the app session.
        Map<?, ?> body = UserControllerTest.get(restTemplate, appSession(restTemplate, UserControllerTest.newMerchantUser(jdbc)), "/main/set-key");
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
    }
}
