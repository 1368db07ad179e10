/*
 * Tests the back-office Alipay application endpoints after a session login: apply, info,
 * use-qrcode, the auth return, open-alipay and password-check. Rows in agent_ali_pay_merchant are
 * made either by the apply endpoint or directly by application. The auth helper runs a full
 * authorisation round trip: it takes the state from the link that use-qrcode gives, points the
 * AlipayInterface bean's gateway URL at the test server and calls /alipay-apply/auth. Checks cover
 * the application status and pay_status, the stored token and the channel row.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/** The back office applies for Alipay, follows the application and opens payment: /alipay-apply/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliPayApplyControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private AlipayInterface alipay;
    @LocalServerPort
    private int port;

    private Object[] user;

    /**
     * Makes a new merchant user, grants each code given, logs in and keeps user for the other
     * helpers; index 0 is the merchant id and index 2 the login name.
     */
    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        return UserControllerTest.login(restTemplate, (String) user[2]);
    }

    private Map<?, ?> get(HttpHeaders session, String url, Object... vars) {
        return UserControllerTest.get(restTemplate, session, url, vars);
    }

    /** An application of that merchant in that state; returns its id. */
    private Long application(Object merchantId, int status) {
        // pay_status starts at 0 and shop_id is 'shop'; max(id) picks the row just inserted when
        // the merchant has several.
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, status, pay_status, shop_id) values (?, ?, 0, 'shop')", merchantId, status);
        return jdbc.queryForObject("select max(id) from agent_ali_pay_merchant where merchant_id = ?", Long.class, merchantId);
    }

    @Test
    public void applyRecordsTheApplicationThatInfoShows() {
        HttpHeaders session = login("1401", "1403");
        // Before apply, info must report status 0.
        assertEquals(0, ((Map<?, ?>) get(session, "/alipay-apply/info").get("data")).get("status"));
        Map<?, ?> body = get(session, "/alipay-apply/apply");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_ali_pay_merchant where merchant_id = ?", Integer.class, user[0]));
        // After apply the channel row's is_signed must be 1; authorisation later expects 0 on the
        // same channel.
        assertEquals(1, (int) jdbc.queryForObject("select is_signed from agent_pay_merchant_channel where merchant_id = ? and pay_channel_id = 4",
                Integer.class, user[0]));
        assertEquals(1, ((Map<?, ?>) get(session, "/alipay-apply/info").get("data")).get("status"));
    }

    @Test
    public void applyingTwiceIsRefused() {
        HttpHeaders session = login("1403");
        get(session, "/alipay-apply/apply");
        // A second apply must fail and leave a single application row.
        assertEquals(Boolean.FALSE, get(session, "/alipay-apply/apply").get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from agent_ali_pay_merchant where merchant_id = ?", Integer.class, user[0]));
    }

    /** The application's authorisation link: Alipay's page (its stand-in) for the seeded ISV's app, back to /alipay-apply/auth for the merchant. */
    @Test
    public void useQrcodeGivesTheIsvsAuthorisationUrl() throws Exception {
        HttpHeaders session = login("1403", "1404");
        get(session, "/alipay-apply/apply");
        AppPayControllerTest.isvsLoaded();
        String url = (String) get(session, "/alipay-apply/use-qrcode").get("data");
        // The return address is URL-encoded in UTF-8, and the merchant id is appended after the
        // encoded "merchantId=" and followed by "&times=".
        String back = URLEncoder.encode("http://127.0.0.1:8080/alipay-apply/auth?merchantId=", "UTF-8");
        assertTrue(url, url.startsWith("http://127.0.0.1:8080/alipay/oauth2/appToAuth.htm?app_id=" + AppPayControllerTest.aliAppId(jdbc) + "&redirect_uri=" + back + user[0] + "&times="));
        // The link names port 8080, but the request is sent to the test's random port, and only
        // the reply's Location header is checked.
        URI auth = restTemplate.getForEntity(URI.create(url.replace(":8080", ":" + port)), String.class).getHeaders().getLocation();
        // Expects the redirect to return to /alipay-apply/auth with merchantId, app_id, numeric
        // times, a state of hex digits and dashes, and an app_auth_code beginning with aac.
        assertTrue(auth.toString(), auth.toString().matches("http://127.0.0.1:8080/alipay-apply/auth\\?merchantId=" + user[0] + "&app_id=.*&times=\\d+&state=[-0-9a-f]+&app_auth_code=aac.*"));
    }

    /**
     * Alipay's authorisation link comes back with a code (and the link's state, or none): the token the gateway gives for it is kept and the
     * application is authorised (the seeded ISV, whose Alipay public key is the gateway stand-in's, at the test's port).
     */
    private String auth(long times, boolean linked) throws Exception {
        HttpHeaders session = login("1404");
        // Sets agent_id, manager_id, customer_service_id and p_agent_id to 1 on the merchant
        // before it is authorised.
        jdbc.update("update in_merchant set agent_id = 1, manager_id = 1, customer_service_id = 1, p_agent_id = 1 where id = ?", user[0]);
        // The application starts at status 1; the tests expect it to stay at 1 when the return is
        // rejected.
        Long id = application(user[0], 1);
        AppPayControllerTest.isvsLoaded();
        jdbc.update("update agent_ali_pay_merchant set ali_isv_id = ? where id = ?", AppPayControllerTest.ISV, id);
        String link = (String) get(session, "/alipay-apply/use-qrcode").get("data");
        // With linked false no state is taken from the link, which
        // authWithoutTheLinksStateChangesNothing relies on.
        String state = linked ? UriComponentsBuilder.fromUriString(link).build().getQueryParams().getFirst("state") : null;
        Object target = AopTestUtils.getTargetObject(alipay);
        String url = (String) ReflectionTestUtils.getField(target, "url");
        // Only the port is changed, as in SmilePayControllerTest; the finally block restores the
        // URL even if the call throws, so later tests see the configured value.
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        try {
            // app_id and app_auth_code are "app" and "code" plus the application id; times is
            // whatever the caller passes.
            return restTemplate.getForObject("/alipay-apply/auth?merchantId={m}&app_id={a}&app_auth_code={c}&times={t}&state={s}", String.class, user[0], "app" + id, "code" + id, times, state);
        } finally {
            ReflectionTestUtils.setField(target, "url", url);
        }
    }

    @Test
    public void authKeepsAlipaysTokenAndAuthorisesTheApplication() throws Exception {
        String body = auth(System.currentTimeMillis(), true);
        assertTrue(body, body.contains("<title>Authorised</title>"));
        // The join matches only if the token row's app_auth_token and user_id equal the merchant's
        // app_auth_token and ali_user_id, so both were stored with the same values.
        assertEquals(body, 1, (int) jdbc.queryForObject("select count(*) from in_merchant m join auto_ali_auth_token_merchant t on t.merchant_id = m.id "
                + "and t.app_auth_token = m.app_auth_token and t.user_id = m.ali_user_id where m.id = ?", Integer.class, user[0]));
        // status and pay_status are joined into one string; 5/1 means status 5 and pay_status 1.
        assertEquals("5/1", jdbc.queryForObject("select concat(status, '/', pay_status) from agent_ali_pay_merchant where merchant_id = ?", String.class, user[0]));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from in_pay_merchant_channel where merchant_id = ? and pay_channel_id = 4 and is_signed = 0", // 0: signed
                Integer.class, user[0]));
    }

    @Test
    public void expiredAuthLinkChangesNothing() throws Exception {
        // times is 300000 ms (five minutes) before now; the application must stay at status 1 and
        // no token may be kept.
        auth(System.currentTimeMillis() - 300000, true);
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_ali_pay_merchant where merchant_id = ?", Integer.class, user[0]));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from auto_ali_auth_token_merchant where merchant_id = ?", Integer.class, user[0]));
    }

    /** A return that carries no state of a link the merchant was given changes nothing. */
    @Test
    public void authWithoutTheLinksStateChangesNothing() throws Exception {
        auth(System.currentTimeMillis(), false);
        assertEquals(1, (int) jdbc.queryForObject("select status from agent_ali_pay_merchant where merchant_id = ?", Integer.class, user[0]));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from auto_ali_auth_token_merchant where merchant_id = ?", Integer.class, user[0]));
    }

    @Test
    public void openAlipayTurnsPaymentOnForAnAuthorisedApplication() {
        HttpHeaders session = login("1405");
        Long id = application(user[0], 5);
        Map<?, ?> body = get(session, "/alipay-apply/open-alipay?id={id}", id);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, (int) jdbc.queryForObject("select pay_status from agent_ali_pay_merchant where id = ?", Integer.class, id));
    }

    @Test
    public void openAlipayRefusesAnotherMerchantsApplication() {
        HttpHeaders session = login("1405");
        // The application belongs to merchant -1, not to the logged-in merchant, so open-alipay
        // must fail and pay_status must stay 0.
        Long id = application(-1L, 5);
        assertEquals(Boolean.FALSE, get(session, "/alipay-apply/open-alipay?id={id}", id).get("success"));
        assertEquals(0, (int) jdbc.queryForObject("select pay_status from agent_ali_pay_merchant where id = ?", Integer.class, id));
    }

    @Test
    public void openAlipayNeedsAnId() {
        HttpHeaders session = login("1405");
        // With no id parameter, err_code must be 000003.
        assertEquals("000003", get(session, "/alipay-apply/open-alipay").get("err_code"));
    }

    @Test
    public void passwordCheckAcceptsOnlyTheLoginPassword() {
        HttpHeaders session = login();
        // Only pw-123 is accepted here; the other value must be refused.
        assertEquals(Boolean.TRUE, get(session, "/alipay-apply/password-check?password=pw-123").get("success"));
        assertEquals(Boolean.FALSE, get(session, "/alipay-apply/password-check?password=wrong").get("success"));
    }
}
