/*
 * Exercises the client app's username-and-password login and the account screens it opens, against
 * the running application with Redis and the database. Before each test a fresh app user is made,
 * and its rename count and phone are set. Tests log in through login, which sends the mac code
 * "mac" plus the id and returns the token or null, and pass that token to call as a header. The
 * captcha, lock and texted-code steps are driven by reading or writing the Redis keys the server
 * uses.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's own login (/main/app/login) and the account screens behind its token. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;

    private long id;
    private String username;

    @Before
    public void newUser() {
        // Element 0 of the login array is taken as the user's id, and the same id is used for
        // in_merchant_user and in_store_user below; the username is "app" followed by that id.
        id = (Long) AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc)[0];
        username = "app" + id;
        // Zero renames allowed, so the rename test is refused until it raises the count.
        jdbc.update("update in_merchant_user set edit_username_count = 0 where id = ?", id);
        // A phone number built from the id, so the forgotten-password test knows it.
        jdbc.update("update in_store_user set mobile_phone = ? where id = ?", "139" + id, id);
    }

    private JSONObject call(String token, String url, Object... vars) {
        HttpHeaders headers = new HttpHeaders();
        // No token header at all when there is no token, as for the calls made before login.
        if (token != null) {
            headers.set("token", token);
        }
        // Always a GET. The body is parsed whatever the status, so failures are read from success
        // and err_code.
        return JSONObject.parseObject(restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class, vars).getBody());
    }

    private String login(String password, String code) {
        // Returns the data field, which holds the token on success and is null when the login is
        // refused.
        return call(null, "/main/app/login?username={u}&password={p}&macCode={m}&code={c}", username, password, "mac" + id, code).getString("data");
    }

    private String password() {
        return jdbc.queryForObject("select password from in_merchant_user where id = ?", String.class, id);
    }

    /** The app logs in with its username and password; the token it gets opens the user's own screens, and logout ends it. */
    @Test
    public void loginGivesATokenForTheAppsScreens() {
        String token = login("pw-123", "");
        // The token is a Redis key whose JSON value names the merchant user.
        assertEquals(id, JSONObject.parseObject(redis.opsForValue().get(token)).getLongValue("merchantUserId"));
        assertEquals(id, call(token, "/main/myself?token={t}", token).getJSONObject("data").getLongValue("id"));
        assertTrue(call(token, "/main/synchronize-version?version=2.1.0").getBooleanValue("success"));
        // synchronize-version writes the version onto the token's row in agent_client_token.
        assertEquals("2.1.0", jdbc.queryForObject("select version from agent_client_token where token = ?", String.class, token));
        String product = "prod" + id;
        jdbc.update("insert into agent_product (name, description, create_time) values (?, 'd', now())", product);
        // Links the new product to the user's merchant, found through agent_merchant_user, so the
        // product list has a known first entry.
        jdbc.update("insert into agent_merchant_use_product (merchant_id, product_id) select merchant_id, (select max(id) from agent_product where name = ?) from agent_merchant_user where id = ?", product, id);
        assertEquals(product, call(token, "/main/getAvailableProductList").getJSONObject("data").getJSONArray("productList").getJSONObject(0).getString("name"));
        call(token, "/main/logout");
        // Logout deletes the token's Redis key.
        assertFalse(redis.hasKey(token));
    }

    /** The profile screen takes the token from the header alone, as its mapping asks. */
    @Test
    public void myselfReadsTheTokenFromTheHeader() {
        assertEquals(id, call(login("pw-123", ""), "/main/myself").getJSONObject("data").getLongValue("id"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        JSONObject resp = call(null, "/main/app/login?username={u}&password=wrong1", username);
        assertEquals("000004", resp.getString("err_code"));
    }

    /** The new app logs in with the picture code it was shown; three wrong codes lock the account, even for the right code. */
    @Test
    public void captchaLoginLocksTheAccountAfterThreeWrongCodes() {
        // The expected picture code is stored under the mac code that login sends.
        redis.opsForValue().set("MERCHANT_KCAPTCHA_mac" + id, "k7x2");
        String token = login("pw-123", "k7x2");
        // A captcha login marks the token with a MERCHANT_IS_NEW_APP_ key.
        assertTrue(redis.hasKey("MERCHANT_IS_NEW_APP_" + token));
        for (int i = 0; i < 3; i++) {
            assertEquals(null, login("pw-123", "zzzz"));
        }
        // After the third wrong code, a lock key named after the username exists.
        assertTrue(redis.hasKey(username + "_MERCHANT_LOCKED"));
        assertEquals(null, login("pw-123", "k7x2"));
    }

    /** A forgotten password: the account's phone, a texted code, and the new password with that code. */
    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        String phone = "139" + id;
        assertEquals(phone, call(null, "/main/forget-pwd/name-check?username={u}", username).getString("data"));
        assertTrue(call(null, "/main/forget-pwd/phone-check?username={u}&phone={p}", username, phone).getBooleanValue("success"));
        // The texted code is read from the Redis hash kept under the phone number.
        String code = (String) redis.opsForHash().get(phone, "code");
        assertTrue(call(null, "/main/forget-pwd/code-check?phone={p}&code={c}", phone, code).getBooleanValue("success"));
        assertFalse(call(null, "/main/forget-pwd/code-check?phone={p}&code=x", phone).getBooleanValue("success"));
        call(null, "/main/forget-pwd/alter-paw?username={u}&phone={p}&code={c}&newPassword=abc456&verifyPassword=abc456", username, phone, code);
        // The stored password is the MD5 hex of the new one.
        assertEquals(DigestUtils.md5Hex("abc456"), password());
        // The back-office login accepts the new password too.
        assertEquals(Boolean.TRUE, UserControllerTest.postLogin(restTemplate, username, "abc456").getBody().get("success"));
    }

    /** Changing the password needs the old one; a new username can be set only while the account still allows it. */
    @Test
    public void passwordChangesCheckTheOldPasswordAndTheRenameRight() {
        String token = login("pw-123", "");
        // wornPassword carries the old password; a wrong one gets the change refused.
        assertFalse(call(token, "/main/updatePassword?wornPassword=wrong1&newPassword=abc456&verifyPassword=abc456").getBooleanValue("success"));
        assertTrue(call(token, "/main/updatePassword?wornPassword=pw-123&newPassword=abc456&verifyPassword=abc456").getBooleanValue("success"));
        assertEquals(DigestUtils.md5Hex("abc456"), password());
        String rename = "/main/forceUpdatePassword?name=new{i}&newPassword=def789&verifyPassword=def789";
        // Refused while edit_username_count is 0, as set before each test.
        assertFalse(call(token, rename, id).getBooleanValue("success"));
        jdbc.update("update in_merchant_user set edit_username_count = 1 where id = ?", id);
        assertTrue(call(token, rename, id).getBooleanValue("success"));
        // A granted rename sets both the username and the password.
        assertEquals("new" + id, jdbc.queryForObject("select username from in_merchant_user where id = ?", String.class, id));
        assertEquals(DigestUtils.md5Hex("def789"), password());
    }
}
