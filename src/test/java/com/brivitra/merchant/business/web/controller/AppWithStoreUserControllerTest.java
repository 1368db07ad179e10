/*
 * Tests the client app's store-user and store-manager endpoints over HTTP and also hosts the
 * shared setup that the other app tests call. appLogin writes a merchant, store, store user and
 * merchant user straight into the database; appToken then builds a role with the given function
 * codes, makes it the user's only role and logs in through /main/app/login to get a token. call
 * sends a GET with that token header and parses the JSON answer. Each test logs in afresh, creates
 * users through created, and checks both the in_merchant_user and in_store_user rows, since a
 * created user appears as a pair of linked rows.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordErrorException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The client app's account centre: /user/app/* (store users and store managers), behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppWithStoreUserControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] app;

    /**
     * A merchant with a store whose administrator (a store user, password "pw-123") is logged in to the client app
     * through its own login, with a role holding these function codes (see appToken); all four share one new id.
     * Returns {merchantId, merchantUserId, storeId, storeUserId, token headers}.
     */
    public static Object[] appLogin(TestRestTemplate rest, JdbcTemplate jdbc, String... codes) {
        // One random id between 100000000 and 899999999 keys all four rows, so each call gets its
        // own merchant without reading back generated keys.
        long id = ThreadLocalRandom.current().nextLong(100_000_000L, 900_000_000L);
        jdbc.update("insert into in_merchant (id, name, status, agent_id, p_agent_id, manager_id, customer_service_id, create_time)"
                + " values (?, ?, 1, 1, 1, 1, 1, now())", id, "shop " + id);
        // The store starts with enable 0 and no region or number; callers that need those fields
        // set them afterwards.
        jdbc.update("insert into in_store (id, merchant_id, store_name, enable, create_time) values (?, ?, ?, 0, now())", id, id, "store " + id);
        // The store user gets type 1 and enable 0, and its realname of "boss <id>" is what the
        // my-details test reads back.
        jdbc.update("insert into in_store_user (id, merchant_id, store_id, realname, enable, type, sex, create_time) values (?, ?, ?, ?, 0, 1, 1, now())",
                id, id, id, "boss " + id);
        // The login row points at the store user through store_user_id and holds the MD5 hex of
        // the password, the same form the tests compare against after password changes.
        jdbc.update("insert into in_merchant_user (id, merchant_id, store_user_id, username, password, enable, create_time) values (?, ?, ?, ?, ?, 1, now())",
                id, id, id, "app" + id, DigestUtils.md5Hex("pw-123"));
        // appToken runs last because it needs the merchant user row to exist already.
        return new Object[] {id, id, id, id, appToken(rest, jdbc, id, codes)};
    }

    /**
     * Gives the merchant user one role holding just these function codes of the client app, and logs the user in
     * through the app's login (/main/app/login, password "pw-123"), which keeps the role's function list for the new
     * token; returns the headers that carry the token.
     */
    public static HttpHeaders appToken(TestRestTemplate rest, JdbcTemplate jdbc, Object merchantUserId, String... codes) {
        // Resetting the password lets appToken log in any existing merchant user with the fixed
        // password, not just one made by appLogin.
        jdbc.update("update in_merchant_user set password = ? where id = ?", DigestUtils.md5Hex("pw-123"), merchantUserId);
        // A UUID-based role code keeps each call's role apart, so two logins never share a
        // function list.
        String role = "role-" + UUID.randomUUID();
        jdbc.update("insert into agent_merchant_role (code, name, create_time) values (?, ?, now())", role, role);
        // Dropping the user's earlier role links makes the new role its only one, so a second
        // appToken call replaces the functions rather than adding to them.
        jdbc.update("delete from agent_merchant_user_has_merchant_role where merchant_user_id = ?", merchantUserId);
        jdbc.update("insert into agent_merchant_user_has_merchant_role (merchant_role_id, merchant_user_id) select id, ? from agent_merchant_role where code = ?",
                merchantUserId, role);
        // An empty code list leaves the role with no functions at all.
        for (String code : codes) {
            // The component name is the role code plus the function code, unique per call, so the
            // link insert below matches exactly this component even when the same function code
            // exists under other roles.
            jdbc.update("insert into agent_merchant_component (code, name, plat, parent_id, is_index, menu_sort, create_time) values (?, ?, 2, 0, 0, 1, now())",
                    code, role + "-" + code);
            jdbc.update("insert into agent_merchant_role_has_merchant_component (merchant_component_id, merchant_role_id)"
                    + " select c.id, r.id from agent_merchant_component c, agent_merchant_role r where c.name = ? and r.code = ?", role + "-" + code, role);
        }
        String username = jdbc.queryForObject("select username from in_merchant_user where id = ?", String.class, merchantUserId);
        // The role code is also passed as macCode, which gives each login a distinct value.
        String login = rest.postForObject("/main/app/login?username={u}&password=pw-123&macCode={m}", null, String.class, username, role);
        String token = JSONObject.parseObject(login).getString("data");
        // A null data field means the login failed, and the message shows the server's whole
        // answer.
        assertTrue(login, token != null);
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return headers;
    }

    /** Calls the URL (query parameters in it) with the app login's headers; returns the JSON answer. */
    public static JSONObject call(TestRestTemplate rest, Object[] app, String url, Object... vars) {
        // Every call is a GET; the variables fill the URL's placeholders in order, and the token
        // headers come from index 4 of the login array.
        return JSONObject.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>((HttpHeaders) app[4]), String.class, vars).getBody());
    }

    @Before
    public void login() {
        // The role gets all these codes; tests of refusal log in a second user that holds a single
        // code instead.
        app = appLogin(restTemplate, jdbc, "20401", "20402", "20403", "20404", "20405", "20406", "20407", "20308",
                "30402", "30403", "30404", "30405", "30406", "30407", "30308");
    }

    /**
     * Returns the response so a check can chain on it; the assertion message is the whole JSON,
     * which shows the server's error code when a call fails.
     */
    private JSONObject ok(JSONObject resp) {
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp;
    }

    /** Creates a store user of the login's store through the app; returns its in_merchant_user row. */
    private Map<String, Object> created(String url, String username) {
        // Each created user belongs to the login's store, uses its username as realname too, has
        // password abc123 and starts with enable 0; the row is looked up by username afterwards,
        // so every caller passes a fresh name.
        ok(call(restTemplate, app, url + "?username={u}&password=abc123&storeId={s}&realname={r}&type=1&sex=1&enable=0", username, app[2], username));
        return jdbc.queryForMap("select * from in_merchant_user where username = ?", username);
    }

    @Test
    public void storeNamesListTheMerchantsStores() {
        JSONObject resp = ok(call(restTemplate, app, "/user/app/search-store-name"));
        // The login's merchant has just the one store, so that store is the first entry.
        assertEquals(app[2], resp.getJSONObject("data").getJSONArray("storeNameDto").getJSONObject(0).getLong("id"));
    }

    /** A clerk created in the app logs in to the app. */
    @Test
    public void createAddsAStoreUserWithItsLogin() {
        String name = "su" + System.nanoTime();
        Map<String, Object> user = created("/user/app/create", name);
        // The app is expected to store the MD5 hex of the plain password that was sent.
        assertEquals(DigestUtils.md5Hex("abc123"), user.get("password"));
        assertEquals(((Number) app[0]).longValue(), ((Number) user.get("merchant_id")).longValue());
        Map<String, Object> storeUser = jdbc.queryForMap("select * from in_store_user where id = ?", user.get("store_user_id"));
        assertEquals(name, storeUser.get("realname"));
        assertEquals(app[2], ((Number) storeUser.get("store_id")).longValue());
        // This login goes without token headers, showing that the new account can log in on its
        // own.
        JSONObject login = JSONObject.parseObject(restTemplate.getForObject("/main/app/login?username={u}&password=abc123&macCode=mac&code=", String.class, name));
        assertTrue(login.toJSONString(), login.getBooleanValue("success"));
    }

    @Test
    public void searchListsTheStoresUsers() {
        String name = "su" + System.nanoTime();
        created("/user/app/create", name);
        // Filtering by the new user's unique realname leaves exactly one match.
        JSONObject data = ok(call(restTemplate, app, "/user/app/search?storeId={s}&realname={r}&page.pageNO=1&page.everyPageCount=10", app[2], name))
                .getJSONObject("data");
        assertEquals(1, data.getJSONObject("page").getIntValue("totalCount"));
        assertEquals(name, data.getJSONArray("userSearchDto").getJSONObject(0).getString("realname"));
    }

    @Test
    public void editChangesTheStoreUser() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        String name = "ed" + System.nanoTime();
        // The id sent to edit is the store user's id, not the merchant user's.
        ok(call(restTemplate, app, "/user/app/edit?id={id}&username={u}&realname={r}&storeId={s}&type=2&sex=1&enable=0", id, name, name, app[2]));
        assertEquals(name, jdbc.queryForObject("select realname from in_store_user where id = ?", String.class, id));
        // Both rows follow the edit: the login row is found under the new username and still
        // points at the same store user.
        assertEquals(id, jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Object.class, name));
    }

    @Test
    public void editPasswordSetsTheNewPassword() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/edit-password?id={id}&password=new456", id));
        // The password is found through store_user_id because the endpoint is given the store
        // user's id.
        assertEquals(DigestUtils.md5Hex("new456"), jdbc.queryForObject("select password from in_merchant_user where store_user_id = ?", String.class, id));
    }

    @Test
    public void infoShowsTheStoreUser() {
        String name = "su" + System.nanoTime();
        Object id = created("/user/app/create", name).get("store_user_id");
        JSONObject info = ok(call(restTemplate, app, "/user/app/info?id={id}", id)).getJSONObject("data").getJSONObject("userStoreUserInfoDto");
        assertEquals(name, info.getString("realname"));
        // Compared as text, so the check holds whether the JSON carries the id as a number or as a
        // string.
        assertEquals(String.valueOf(id), info.getString("id"));
    }

    @Test
    public void enableAndDisableSwitchTheStoreUser() {
        Object id = created("/user/app/create", "su" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/disable?storeUserId={id}", id));
        // After disable, both the store user and its login row read enable 1; after enable, the
        // store user reads 0 again.
        assertEquals(1, jdbc.queryForObject("select enable from in_store_user where id = ?", Integer.class, id).intValue());
        assertEquals(1, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
        ok(call(restTemplate, app, "/user/app/enable?storeUserId={id}", id));
        assertEquals(0, jdbc.queryForObject("select enable from in_store_user where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void storeManagerIsCreatedInTheLoginsStore() {
        String name = "mg" + System.nanoTime();
        Map<String, Object> user = created("/user/app/store-create", name);
        // Long is requested so that it equals the Long held in app[2].
        assertEquals(app[2], jdbc.queryForObject("select store_id from in_store_user where id = ?", Long.class, user.get("store_user_id")));
        // store-create gives type 2 even though created sends type=1 in the request.
        assertEquals(2, jdbc.queryForObject("select type from in_store_user where id = ?", Integer.class, user.get("store_user_id")).intValue());
    }

    @Test
    public void storeCreateSetsThePortraitOfTheNewManagerOnly() {
        String name = "mg" + System.nanoTime();
        // This request carries a portrait but no storeId or type.
        ok(call(restTemplate, app, "/user/app/store-create?username={u}&password=abc123&realname={r}&portrait=face.png&sex=1&enable=0", name, name));
        Object id = jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Object.class, name);
        assertEquals("face.png", jdbc.queryForObject("select portrait from in_store_user where id = ?", String.class, id));
        // The administrator's portrait stays null, so the portrait went only to the new row.
        assertEquals(null, jdbc.queryForObject("select portrait from in_store_user where id = ?", String.class, app[3]));
    }

    @Test
    public void storeSearchListsTheStoresUsers() {
        String name = "mg" + System.nanoTime();
        created("/user/app/store-create", name);
        JSONObject data = ok(call(restTemplate, app, "/user/app/store-search?page.pageNO=1&page.everyPageCount=10")).getJSONObject("data");
        // store-search takes no filter and the store may hold several users, so the check looks
        // for the name anywhere in the list.
        assertTrue(data.toJSONString(), data.getJSONArray("userSearchDto").toJSONString().contains(name));
    }

    @Test
    public void storeEditChangesTheManager() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        String name = "ed" + System.nanoTime();
        // The store-edit request carries no storeId or type.
        ok(call(restTemplate, app, "/user/app/store-edit?id={id}&username={u}&realname={r}&sex=1&enable=0", id, name, name));
        assertEquals(name, jdbc.queryForObject("select realname from in_store_user where id = ?", String.class, id));
        assertEquals(id, jdbc.queryForObject("select store_user_id from in_merchant_user where username = ?", Object.class, name));
    }

    @Test
    public void storeEditPasswordSetsTheNewPassword() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/store-edit-password?id={id}&password=new789", id));
        assertEquals(DigestUtils.md5Hex("new789"), jdbc.queryForObject("select password from in_merchant_user where store_user_id = ?", String.class, id));
    }

    @Test
    public void storeInfoShowsTheManager() {
        String name = "mg" + System.nanoTime();
        Object id = created("/user/app/store-create", name).get("store_user_id");
        JSONObject info = ok(call(restTemplate, app, "/user/app/store-info?id={id}", id)).getJSONObject("data").getJSONObject("userStoreUserInfoDto");
        assertEquals(name, info.getString("realname"));
    }

    @Test
    public void storeEnableAndDisableSwitchTheManager() {
        Object id = created("/user/app/store-create", "mg" + System.nanoTime()).get("store_user_id");
        ok(call(restTemplate, app, "/user/app/store-disable?storeUserId={id}", id));
        // As with the store-user endpoints, disable leaves enable at 1 and enable sets it back to
        // 0.
        assertEquals(1, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
        ok(call(restTemplate, app, "/user/app/store-enable?storeUserId={id}", id));
        assertEquals(0, jdbc.queryForObject("select enable from in_merchant_user where store_user_id = ?", Integer.class, id).intValue());
    }

    @Test
    public void takenUsernameIsRefused() {
        String name = "su" + System.nanoTime();
        created("/user/app/create", name);
        JSONObject resp = call(restTemplate, app, "/user/app/create?username={u}&password=abc123&storeId={s}&type=1", name, app[2]);
        // The second create with the same username is refused, and the count stays at one row.
        assertEquals("000001", resp.getString("err_code"));
        assertEquals(1, jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, name).intValue());
    }

    @Test
    public void weakPasswordIsRefused() {
        String name = "su" + System.nanoTime();
        JSONObject resp = call(restTemplate, app, "/user/app/create?username={u}&password=123&storeId={s}&type=1", name, app[2]);
        // The expected message is read from PasswordErrorException itself, so the check follows
        // its text; the password 123 must be refused before any row is written.
        assertEquals(new PasswordErrorException().getErrMessage(), resp.getString("err_msg"));
        assertEquals(0, jdbc.queryForObject("select count(*) from in_merchant_user where username = ?", Integer.class, name).intValue());
    }

    @Test
    public void missingUsernameIsRefused() {
        JSONObject resp = call(restTemplate, app, "/user/app/create?password=abc123&storeId={s}&type=1", app[2]);
        // A missing username is answered with the generic code -1.
        assertEquals("-1", resp.getString("err_code"));
    }

    @Test
    public void anotherMerchantsUserIsHidden() {
        // The second login is a separate merchant whose role holds one code; asking it for the
        // first merchant's administrator by id must be refused.
        Object[] other = appLogin(restTemplate, jdbc, "20406");
        JSONObject resp = call(restTemplate, other, "/user/app/info?id={id}", app[3]);
        assertEquals("000005", resp.getString("err_code"));
    }

    @Test
    public void storeEditRefusesAnotherMerchantsUser() {
        Object[] other = appLogin(restTemplate, jdbc, "30404");
        JSONObject resp = call(restTemplate, other, "/user/app/store-edit?id={id}&username={u}&realname=x&portrait=face.png&sex=1&enable=0",
                app[3], "ed" + System.nanoTime());
        assertEquals("000005", resp.getString("err_code"));
        // The refused edit must leave the target's portrait null, which shows nothing was written.
        assertEquals(null, jdbc.queryForObject("select portrait from in_store_user where id = ?", String.class, app[3]));
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        Object[] other = appLogin(restTemplate, jdbc, "20401");
        // Only one code is held, so search is expected to be refused; trim keeps padding around
        // the returned code from failing the comparison.
        assertEquals("000002", call(restTemplate, other, "/user/app/search?page.pageNO=1").getString("err_code").trim());
    }
}
