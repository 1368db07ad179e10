/*
 * Runs the whole merchant application on a random port and drives its login, session, slider,
 * password-reset and menu endpoints over real HTTP, while JdbcTemplate writes the rows each test
 * needs straight into the database. The public static helpers are reused by other test classes.
 * They create a merchant and its user under a unique generated name, attach roles, log in, and
 * carry the session cookie from Set-Cookie into a Cookie header on later requests. Usernames and
 * passwords travel Base64-encoded in the query string.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.ddd.domain.service.UserDomainService;

import java.util.Base64;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UserControllerTest {

    /**
     * Sends requests to the embedded server. Relative URLs resolve against the random port.
     */
    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private UserDomainService userDomainService;

    /**
     * Lets the slider test aim the verification endpoint back at this same server.
     */
    @LocalServerPort
    private int port;

    /** A new merchant with its administrator (password "pw-123"); returns {merchantId, userId, username}. */
    public static Object[] newMerchantUser(JdbcTemplate jdbc) {
        // The nanoTime suffix makes each username unique, so rows left by earlier runs never
        // collide. The merchant name "shop " + username is the key used to find the merchant id
        // again.
        String username = "ut" + System.nanoTime();
        jdbc.update("insert into in_merchant (name, status, create_time) values (?, 1, now())", "shop " + username);
        // max(id) still yields one id if the same name was ever inserted twice.
        Long merchantId = jdbc.queryForObject("select max(id) from in_merchant where name = ?", Long.class, "shop " + username);
        // The password is stored as the hex MD5 digest of "pw-123". The reset test reads this
        // value back to prove it was left unchanged.
        jdbc.update("insert into in_merchant_user (merchant_id, username, password, enable, create_time) values (?, ?, ?, 1, now())",
                merchantId, username, DigestUtils.md5Hex("pw-123"));
        Long userId = jdbc.queryForObject("select id from in_merchant_user where username = ?", Long.class, username);
        // Callers index the result: [0] is the merchant id, [1] the user id (both Long), and [2]
        // the username, so each use needs a cast.
        return new Object[] {merchantId, userId, username};
    }

    /** Gives the user a role holding one component of that permission code. */
    public static void grant(JdbcTemplate jdbc, Object userId, String code) {
        // Component 850 is the chain merchants' menu, which a login drops for other merchants: keep its id off the test's components.
        jdbc.update("insert ignore into agent_merchant_component (id, code, name, is_index, state, type) values (850, '', 'chain merchants', 0, 1, 1)");
        // The role and the component share this generated name, which is what the join below pairs
        // them on.
        String name = "role" + System.nanoTime();
        jdbc.update("insert into agent_merchant_component (code, name, is_index, state, type) values (?, ?, 0, 1, 1)", code, name);
        jdbc.update("insert into agent_merchant_role (code, name) values (?, ?)", name, name);
        // The cross join filtered on the shared unique name yields exactly one role–component
        // pair.
        jdbc.update("insert into agent_merchant_role_has_merchant_component (merchant_role_id, merchant_component_id) "
                + "select r.id, c.id from agent_merchant_role r, agent_merchant_component c where r.name = ? and c.name = ?", name, name);
        // The user id is selected as a constant column next to the role id found by name.
        jdbc.update("insert into in_merchant_user_has_merchant_role (merchant_user_id, merchant_role_id) select ?, id from agent_merchant_role where name = ?",
                userId, name);
    }

    /**
     * The login endpoint expects Base64-encoded fields. For example, "ab" is sent as "YWI=".
     */
    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    public static ResponseEntity<Map> postLogin(TestRestTemplate rest, String username, String password) {
        // There is no request body. The encoded values are expanded into {u} and {p}, and the
        // answer is parsed into a Map whether or not the login succeeded.
        return rest.postForEntity("/main/login?username={u}&password={p}", null, Map.class, b64(username), b64(password));
    }

    /** Logs the user in and returns the headers (session cookie) of its session. */
    public static HttpHeaders login(TestRestTemplate rest, String username) {
        ResponseEntity<Map> response = postLogin(rest, username, "pw-123");
        // The message is the whole response body, so a failed login shows the server's answer.
        assertEquals(response.getBody().toString(), Boolean.TRUE, response.getBody().get("success"));
        HttpHeaders headers = new HttpHeaders();
        // Every Set-Cookie value is copied back as Cookie. This is how later requests reach the
        // same server session.
        headers.put(HttpHeaders.COOKIE, response.getHeaders().get(HttpHeaders.SET_COOKIE));
        return headers;
    }

    /**
     * The vars fill the URL template placeholders in order. Only the body is returned, so status
     * codes are not checked here.
     */
    public static Map<?, ?> get(TestRestTemplate rest, HttpHeaders session, String url, Object... vars) {
        return rest.exchange(url, HttpMethod.GET, new HttpEntity<>(session), Map.class, vars).getBody();
    }

    /** The login answer, /main/myself and the session's menu list carry the rows' values. */
    @Test
    public void loginOpensASessionForTheMerchantUser() {
        Object[] u = newMerchantUser(jdbc);
        // Sets a phone number so the login answer's merchantPhone can be checked.
        jdbc.update("update in_merchant set mobile_phone = '13912345678' where id = ?", u[0]);
        String code = "ix" + System.nanoTime();
        // is_index 1 marks this component as the index entry. Its state value 'main.index' is
        // expected back as the login answer's state.
        jdbc.update("insert into agent_merchant_component (code, name, url, is_index, state, type, plat) values (?, 'Home', '/home', 1, 'main.index', '1', 1)", code);
        jdbc.update("insert into agent_merchant_role (code, name) values (?, ?)", code, code);
        // Joins on c.code, not c.name, because the name 'Home' is shared by the rows every run
        // inserts, while the code is unique.
        jdbc.update("insert into agent_merchant_role_has_merchant_component (merchant_role_id, merchant_component_id) "
                + "select r.id, c.id from agent_merchant_role r, agent_merchant_component c where r.name = ? and c.code = ?", code, code);
        jdbc.update("insert into in_merchant_user_has_merchant_role (merchant_user_id, merchant_role_id) select ?, id from agent_merchant_role where name = ?", u[1], code);
        ResponseEntity<Map> response = postLogin(restTemplate, (String) u[2], "pw-123");
        Map<?, ?> answer = (Map<?, ?>) response.getBody().get("data");
        assertEquals(answer.toString(), "shop " + u[2], answer.get("merchantName"));
        assertEquals("13912345678", answer.get("merchantPhone"));
        assertEquals("main.index", answer.get("state"));
        // The cookie is built by hand instead of calling login(), because the login response
        // itself is inspected above.
        HttpHeaders session = new HttpHeaders();
        session.put(HttpHeaders.COOKIE, response.getHeaders().get(HttpHeaders.SET_COOKIE));
        Map<?, ?> body = get(restTemplate, session, "/main/myself");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        Map<?, ?> me = (Map<?, ?>) body.get("data");
        assertEquals(u[2], me.get("username"));
        assertEquals("shop " + u[2], me.get("merchantName"));
        // The user payload must be the bare user data, not a nested response wrapper.
        assertTrue(me.toString(), !me.containsKey("success"));
        // The user holds a single role with a single component, so the first entry of the menu
        // list is the Home component.
        Map<?, ?> menu = (Map<?, ?>) ((java.util.List<?>) get(restTemplate, session, "/main/priority/list").get("data")).get(0);
        // Name and url are joined with no separator ("Home" + "/home"), which gives
        // "Home/home/main.index/1".
        assertEquals(menu.toString(), "Home/home/main.index/1", menu.get("name") + "" + menu.get("url") + "/" + menu.get("state") + "/" + menu.get("isIndex"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Object[] u = newMerchantUser(jdbc);
        // A fresh user with a wrong password must be refused.
        Map<?, ?> body = postLogin(restTemplate, (String) u[2], "wrong").getBody();
        assertEquals(Boolean.FALSE, body.get("success"));
    }

    @Test
    public void missingPasswordIsRefused() {
        // No password parameter at all. The username need not match any row for this message to
        // come back.
        Map<?, ?> body = restTemplate.postForObject("/main/login?username={u}", null, Map.class, b64("nobody"));
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals("login password is required", body.get("err_msg"));
    }

    /**
     * After a wrong password the session logs in only through the slider: a slide made at the AFS stand-in passes,
     * once; a made-up one is refused.
     */
    @Test
    public void afterAWrongPasswordTheSliderLetsTheUserIn() {
        // Unwraps any Spring proxies, so the field is read and written on the actual bean
        // instance.
        Object target = AopTestUtils.getUltimateTargetObject(userDomainService);
        Object endpoint = ReflectionTestUtils.getField(target, "aliyunAfsEndpoint");
        // Points the verification calls at this server, which also answers /afs/slide below. The
        // old value is saved first and restored in finally, because the bean is shared by later
        // tests in the cached context.
        ReflectionTestUtils.setField(target, "aliyunAfsEndpoint", "127.0.0.1:" + port);
        try {
            Object[] u = newMerchantUser(jdbc);
            // The first wrong password puts this session under the slider rule. Its cookie is
            // reused for every later step.
            ResponseEntity<Map> first = postLogin(restTemplate, (String) u[2], "wrong");
            HttpHeaders session = new HttpHeaders();
            session.put(HttpHeaders.COOKIE, first.getHeaders().get(HttpHeaders.SET_COOKIE));
            String login = "/main/login?username=" + b64((String) u[2]) + "&password=" + b64("pw-123");
            // Even the correct password is now turned away, because no slider fields are sent.
            assertEquals("请进行滑动验证", post(session, login).get("err_msg"));
            // afs_token and afs_scene must match the token and scene requested at /afs/slide.
            // csessionid and sig are filled from the vars.
            String slider = login + "&afs_token=tk1&afs_scene=nc_login&csessionid={c}&sig={s}";
            // A signature that was never issued is refused.
            assertEquals("请再尝试一次", post(session, slider, "made-up", "made-up").get("err_msg"));
            // Obtains a genuine csessionid and sig for token tk1 in scene nc_login.
            Map<?, ?> slide = restTemplate.getForObject("/afs/slide?appkey=&scene=nc_login&token=tk1", Map.class);
            Map<?, ?> body = post(session, slider, slide.get("csessionid"), slide.get("sig"));
            // A successful login returns the user's id. u[1] is a Long, so the number is converted
            // with longValue before comparing.
            assertEquals(body.toString(), u[1], ((Number) ((Map<?, ?>) body.get("data")).get("id")).longValue());
            // Another wrong password puts the session back under the slider rule.
            post(session, "/main/login?username=" + b64((String) u[2]) + "&password=" + b64("wrong"));
            // Replaying the same csessionid and sig is refused, so each slide passes only once.
            assertEquals("请再尝试一次", post(session, slider, slide.get("csessionid"), slide.get("sig")).get("err_msg"));
        } finally {
            ReflectionTestUtils.setField(target, "aliyunAfsEndpoint", endpoint);
        }
    }

    /**
     * Same as get, but sends a POST with only the session headers and no body.
     */
    private Map<?, ?> post(HttpHeaders session, String url, Object... vars) {
        return restTemplate.exchange(url, HttpMethod.POST, new HttpEntity<>(session), Map.class, vars).getBody();
    }

    /** A password is reset only after the code sent to that account's phone was checked. */
    @Test
    public void forgottenPasswordIsNotResetWithoutTheCode() {
        Object[] u = newMerchantUser(jdbc);
        // Gives the merchant a phone, which the reset's first step masks, and fills the
        // agent-related columns.
        jdbc.update("update in_merchant set mobile_phone = '13912345678', agent_id = 1, p_agent_id = 1, manager_id = 1, customer_service_id = 1 where id = ?", u[0]);
        // The first reset step looks up the account by its Base64 username. Its response opens the
        // session used afterwards.
        ResponseEntity<Map> phone = restTemplate.getForEntity("/main/forgetPwd-befor?username={u}", Map.class, b64((String) u[2]));
        // The mask keeps the first three and the last four digits of the phone.
        assertEquals(phone.getBody().toString(), "139****5678", phone.getBody().get("data"));
        HttpHeaders session = new HttpHeaders();
        session.put(HttpHeaders.COOKIE, phone.getHeaders().get(HttpHeaders.SET_COOKIE));
        session.setContentType(MediaType.APPLICATION_JSON);
        String pwd = "{\"password\":\"" + b64("abc12345") + "\",\"checkPassword\":\"" + b64("abc12345") + "\"}";
        // No code was ever checked in this session, so the update is refused.
        Map<?, ?> body = restTemplate.postForObject("/main/forgetPwd-update", new HttpEntity<>(pwd, session), Map.class);
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(DigestUtils.md5Hex("pw-123"), jdbc.queryForObject("select password from in_merchant_user where id = ?", String.class, u[1]));
    }

    @Test
    public void loginIsNeeded() {
        // No cookie is sent. The raw body is read as a String and searched for the not-logged-in
        // error code.
        String body = restTemplate.getForObject("/main/myself", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
