/*
 * Runs the smile-pay endpoints end to end over HTTP against the application on a random port, with
 * the service's outbound gateway URL pointed at that same port before each test and put back
 * after. setUp seeds a merchant application, a store user, a merchant user, an authorisation token
 * and an ISV link through JDBC, each tied to a unique marker. The tests call the endpoints and
 * check the reply codes, then find the rows the service wrote by that marker. Some tests change a
 * seeded row first to force a refusal.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.SmilePayService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/** A face device starts an Alipay smile-pay session through the open API: /smile-pay/initialize, against the gateway's stand-in. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class SmilePayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private SmilePayService service;
    @LocalServerPort
    private int port;

    /**
     * Holds the service bean with any Spring proxy removed, so its private url field is read and
     * written on the object that uses it.
     */
    private Object target;
    /**
     * The configured gateway URL, kept so restore can put it back unchanged.
     */
    private String url;
    /**
     * From newApplication: index 0 is sent as the caller's application id, index 1 is used as the
     * merchant id and index 2 as the store number.
     */
    private String[] app;
    /**
     * "sp" plus System.nanoTime(), so the seeded username, openid, token and merchant_no are
     * distinct per run and rows() counts only this test's records.
     */
    private String marker;

    /** The gateway's stand-in is served by this program: its address moves to the test's port. A merchant with an open application, a store with a staff member, an authorisation token and the seeded Alipay ISV. */
    @Before
    public void setUp() throws Exception {
        target = AopTestUtils.getTargetObject(service);
        url = (String) ReflectionTestUtils.getField(target, "url");
        // Only the port is replaced; host, path and query of the configured URL stay. A URL of
        // host:80/gateway becomes host:<test port>/gateway.
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        app = UserApiControllerTest.newApplication(jdbc);
        marker = "sp" + System.nanoTime();
        jdbc.update("update in_merchant set app_auth_token = ? where id = ?", "token-" + marker, app[1]);
        // The insert-select copies merchant_id and id from the store with this store number,
        // giving one staff row per matching store.
        jdbc.update("insert into in_store_user (merchant_id, store_id, enable, create_time) select merchant_id, id, 1, now() from in_store where store_no = ?", app[2]);
        // Both username and openid are the marker; store_user_id comes from the merchant's store
        // user rows inserted just above, so that insert must run first.
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, store_user_id, enable, create_time) "
                + "select merchant_id, ?, ?, id, 1, now() from in_store_user where merchant_id = ?", marker, marker, app[1]);
        // Links the merchant to AppPayControllerTest.ISV; merchantWithoutIsvIsRefused deletes this
        // row to get its refusal.
        jdbc.update("insert into in_ali_pay_merchant (merchant_id, ali_isv_id) values (?, ?)", app[1], AppPayControllerTest.ISV);
    }

    @After
    public void restore() {
        // Puts the original URL back so later test classes that share the cached Spring context
        // call the configured gateway.
        ReflectionTestUtils.setField(target, "url", url);
    }

    /**
     * Sends total_amount 1234 and metainfo whose merchant_no is the marker; the tests expect the
     * service to carry that marker into the stored client data.
     */
    private Map<?, ?> initialize() {
        return UserApiControllerTest.post(restTemplate, "/smile-pay/initialize", app[0], null, "store_code", app[2], "total_amount", "1234",
                "metainfo", "{\"merchantInfo\":{\"merchant_no\":\"" + marker + "\"}}", "cert_no", "110101199001011234", "cert_name", "Ann");
    }

    /**
     * LIKE with the marker between wildcards matches any record whose client data contains it; 0
     * means this test's call stored nothing.
     */
    private int rows() {
        return jdbc.queryForObject("select count(*) from in_smile_pay_initialize where zim_init_client_data like ?", Integer.class, "%" + marker + "%");
    }

    /** The session's ids come back and are recorded, with the amount in yuan and the identity card sent to Alipay. */
    @Test
    public void initializeRecordsTheSession() {
        Map<?, ?> body = initialize();
        assertEquals(body.toString(), "0", body.get("code"));
        // The row is found by the zim_id the reply gave, and its scene must be security_code.
        String stored = jdbc.queryForObject("select zim_init_client_data from in_smile_pay_initialize where zim_id = ? and scene = 'security_code'",
                String.class, body.get("zim_id"));
        assertEquals(body.get("zim_init_client_data"), stored);
        JSONObject data = JSONObject.parseObject(stored);
        // Worked case: total_amount 1234 is stored as pay_amount 12.34, divided by 100, with
        // currency CNY and the marker as merchant_no.
        assertEquals("12.34/CNY/" + marker, data.getJSONObject("merchantInfo").getString("pay_amount") + "/" + data.getJSONObject("merchantInfo").getString("pay_currency")
                + "/" + data.getJSONObject("merchantInfo").getString("merchant_no"));
        // certNo must be the value sent as cert_no, and certType must be IDCARD.
        assertEquals("110101199001011234/IDCARD", data.getJSONObject("extInfo").getString("certNo") + "/" + data.getJSONObject("extInfo").getString("certType"));
    }

    /** A merchant that has not authorised the ISV is refused by Alipay: its code comes back and nothing is recorded. */
    @Test
    public void unauthorisedMerchantIsRefused() {
        // With the token cleared, the expected 20001 is the gateway's refusal code passed through
        // in the reply.
        jdbc.update("update in_merchant set app_auth_token = null where id = ?", app[1]);
        assertEquals("20001", initialize().get("code"));
        assertEquals(0, rows());
    }

    /** The face device's merchant data: the ISV's app id and partner id, and the merchant's Alipay user id. */
    @Test
    public void merchantInfoAnswersTheMerchantsAlipayIds() {
        jdbc.update("update in_merchant set ali_user_id = ? where id = ?", "2088" + marker, app[1]);
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/smile-pay/merchant-info-initialize", app[0], null);
        assertEquals(body.toString(), "0", body.get("code"));
        // appid and pid come from the ISV row and the merchant id from ali_user_id set above; they
        // are joined into one string so a failure shows all three.
        assertEquals(jdbc.queryForObject("select concat(appid, '/', pid) from in_ali_isv where id = ?", String.class, AppPayControllerTest.ISV) + "/2088" + marker,
                body.get("app_id") + "/" + body.get("partner_id") + "/" + body.get("merchant_id"));
    }

    @Test
    public void merchantWithoutIsvIsRefused() {
        jdbc.update("delete from in_ali_pay_merchant where merchant_id = ?", app[1]);
        // Without the merchant-ISV row the reply code is 080000.
        assertEquals("080000", initialize().get("code"));
        assertEquals(0, rows());
    }

    @Test
    public void unknownStoreIsRefused() {
        // The store code matches no store; only store_code and a bare metainfo are sent, and the
        // expected code is 300.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/smile-pay/initialize", app[0], null, "store_code", "none" + marker, "metainfo", "{\"merchantInfo\":{}}");
        assertEquals("300", body.get("code"));
    }
}
