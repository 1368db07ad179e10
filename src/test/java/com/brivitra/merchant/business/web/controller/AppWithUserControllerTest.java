/*
 * Tests the endpoints through which an app login manages its own account: changing the password,
 * forcing a new username and password, viewing and editing its details, uploading a file, and
 * refusing calls that carry no token. login makes a fresh merchant and store administrator through
 * appLogin with no function codes, and call sends each request with that login's token. Results
 * are checked in the database and, for the password change, in Redis, where the key named by the
 * token must be gone afterwards.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;

/** The client app's own account: /main/app/* (password, details), behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppWithUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private Object[] app;

    @Before
    public void login() {
        // With no codes the role holds no functions, yet these account endpoints are still
        // expected to answer.
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
    }

    private JSONObject call(String url, Object... vars) {
        return AppWithStoreUserControllerTest.call(restTemplate, app, url, vars);
    }

    private String password() {
        // Reads the login's current password hash, so tests can tell whether a change was written.
        return jdbc.queryForObject("select password from in_merchant_user where id = ?", String.class, app[1]);
    }

    @Test
    public void editPasswordSetsItAndEndsTheLogin() {
        JSONObject resp = call("/main/app/edit-password?wornPassword=pw-123&newPassword=abc456&verifyPassword=abc456");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(DigestUtils.md5Hex("abc456"), password());
        // Changing the password must remove the Redis key named by the token, which ends the
        // login.
        assertFalse(redis.hasKey(((HttpHeaders) app[4]).getFirst("token")));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        JSONObject resp = call("/main/app/edit-password?wornPassword=wrong1&newPassword=abc456&verifyPassword=abc456");
        assertEquals("000010", resp.getString("err_code"));
        // A wrong old password leaves the stored hash as appLogin set it.
        assertEquals(DigestUtils.md5Hex("pw-123"), password());
    }

    @Test
    public void myDetailsOfTheMerchantAdministrator() {
        // With no store user linked, the login counts as the merchant's own administrator, whose
        // realname comes from the merchant's contact and whose type reads 0.
        jdbc.update("update in_merchant_user set store_user_id = null where id = ?", app[1]);
        jdbc.update("update in_merchant set contact = 'Ann' where id = ?", app[0]);
        JSONObject details = call("/main/app/search-my-details").getJSONObject("data").getJSONObject("mainSearchMyDetailsDto");
        assertEquals("Ann", details.getString("realname"));
        assertEquals(0, details.getIntValue("type"));
    }

    @Test
    public void myDetailsOfAStoreUser() {
        JSONObject details = call("/main/app/search-my-details").getJSONObject("data").getJSONObject("mainSearchMyDetailsDto");
        // Both names come from appLogin's rows: "boss <id>" for the store user and "store <id>"
        // for the store.
        assertEquals("boss " + app[3], details.getString("realname"));
        assertEquals("store " + app[2], details.getString("storeName"));
    }

    @Test
    public void editMyDetailsSetsTheMerchantsContact() {
        // The login is a store user, yet edit-my-details is expected to write the merchant row's
        // contact and mobile phone.
        JSONObject resp = call("/main/app/edit-my-details?realname=Bob&mobilePhone=13800000000");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> merchant = jdbc.queryForMap("select contact, mobile_phone from in_merchant where id = ?", app[0]);
        assertEquals("Bob", merchant.get("contact"));
        assertEquals("13800000000", merchant.get("mobile_phone"));
    }

    @Test
    public void storeEditMyDetailsSetsTheStoreUser() {
        // store-edit-my-details writes to the store user row instead.
        JSONObject resp = call("/main/app/store-edit-my-details?realname=Cid&mobilePhone=13800000001&sex=1");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        Map<String, Object> user = jdbc.queryForMap("select realname, mobile_phone from in_store_user where id = ?", app[3]);
        assertEquals("Cid", user.get("realname"));
        assertEquals("13800000001", user.get("mobile_phone"));
    }

    @Test
    public void forceEditPasswordSetsUsernameAndPassword() {
        String name = "fe" + System.nanoTime();
        // The fresh name replaces the username, and the old password pw-123 has to be given for
        // the change to go through.
        JSONObject resp = call("/main/app/force-edit-password?name={n}&password=pw-123&newPassword=abc456&verifyPassword=abc456", name);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(name, jdbc.queryForObject("select username from in_merchant_user where id = ?", String.class, app[1]));
        assertEquals(DigestUtils.md5Hex("abc456"), password());
    }

    @Test
    public void forceEditPasswordRefusesATakenUsername() {
        Object[] other = UserControllerTest.newMerchantUser(jdbc);
        // The name from the second merchant user already exists, so the request is refused and the
        // password must stay unchanged.
        JSONObject resp = call("/main/app/force-edit-password?name={n}&password=pw-123&newPassword=abc456&verifyPassword=abc456", other[2]);
        assertEquals("000001", resp.getString("err_code"));
        assertEquals(DigestUtils.md5Hex("pw-123"), password());
    }

    private JSONObject upload(String filename) {
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden because ByteArrayResource gives no filename of its own and the
        // multipart part needs one; the two upload tests send the same bytes and differ only in
        // this name.
        form.add("file", new HttpEntity<>(new ByteArrayResource(new byte[] {(byte) 0x89, 'P', 'N', 'G'}) {
            @Override
            public String getFilename() {
                return filename;
            }
        }, part));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The upload is sent without the token headers.
        return JSONObject.parseObject(restTemplate.postForObject("/main/app/upload-file", new HttpEntity<>(form, headers), String.class));
    }

    @Test
    public void uploadFileStoresAnImage() {
        JSONObject resp = upload("logo.png");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String link = resp.getJSONObject("data").getString("link");
        // The answer must carry a non-empty link that also appears within previewLink.
        assertTrue(resp.toJSONString(), link != null && !link.isEmpty() && resp.getJSONObject("data").getString("previewLink").contains(link));
    }

    @Test
    public void uploadFileRefusesOtherFiles() {
        assertEquals("000009", upload("notes.txt").getString("err_code"));
    }

    @Test
    public void loginIsNeeded() {
        // No token header at all; the answer is expected to carry error code 000006 in its JSON
        // text.
        String body = restTemplate.getForObject("/main/app/search-my-details", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
