/*
 * Runs the whole application on a random port and drives /ali-init/shop-id over HTTP with a fresh
 * merchant session and the code built from the current calendar day. It then checks both the JSON
 * reply and the agent_ali_pay_merchant rows through JDBC. Before each test the Alipay client
 * bean's url field is pointed at this server's port, and after it the saved value is put back, so
 * setup and teardown must run as a pair. Users, logins and the ISV seeding come from helpers of
 * UserControllerTest and AppPayControllerTest.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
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

/** A logged-in user with the day's code fills in the Alipay shop ids of the authorised applications: /ali-init/shop-id. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliShopIdInitTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private AlipayInterface alipay;
    @LocalServerPort
    private int port;

    /**
     * The unwrapped Alipay client and its original url are saved in alipayHere so alipayBack can
     * restore them. Without the restore, later tests in the same cached Spring context would keep
     * calling this test's port.
     */
    private Object target;
    private String url;

    /** The update asks Alipay (the gateway's stand-in, served by this program) for the shops of every authorised application: its address moves to the test's port. */
    @Before
    public void alipayHere() {
        // The injected bean may be a Spring proxy. The field has to be set on the object behind
        // it; otherwise calls through the proxy would not see the new address.
        target = AopTestUtils.getTargetObject(alipay);
        url = (String) ReflectionTestUtils.getField(target, "url");
        // Only the port is replaced; the scheme, host and path of the configured url stay as they
        // were.
        ReflectionTestUtils.setField(target, "url", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
    }

    @After
    public void alipayBack() {
        ReflectionTestUtils.setField(target, "url", url);
    }

    private HttpHeaders login() {
        // Each call creates a new merchant user and logs in with the value at index 2 of what
        // newMerchantUser returns.
        return UserControllerTest.login(restTemplate, (String) UserControllerTest.newMerchantUser(jdbc)[2]);
    }

    /**
     * Concatenates the year, the zero-based month and the day with no padding. Month index 10 and
     * day 12 give the year followed by "1012", and month index 0 and day 5 give the year followed
     * by "05".
     */
    private static String todaysCode() {
        Calendar cl = Calendar.getInstance();
        return "" + cl.get(Calendar.YEAR) + cl.get(Calendar.MONTH) + cl.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void theDaysCodeRunsTheUpdateAndKeepsKnownShopIds() {
        // nanoTime gives a merchant id unlikely to clash with rows left by earlier runs; no
        // in_merchant row is created for it.
        Long merchantId = System.nanoTime();
        // The row has status 5 and a shop id already set; the final assertion shows the update
        // leaves that shop id unchanged.
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, status, shop_id) values (?, 5, 'shop-known')", merchantId);
        Map<?, ?> body = UserControllerTest.get(restTemplate, login(), "/ali-init/shop-id?code={c}", todaysCode());
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The reply's data must be a string, not a map or a list.
        assertTrue(body.toString(), body.get("data") instanceof String);
        assertEquals("shop-known", jdbc.queryForObject("select shop_id from agent_ali_pay_merchant where merchant_id = ?", String.class, merchantId));
    }

    /** An authorised application without a shop id gets the merchant's shop from Alipay (the gateway's stand-in, through the seeded ISV). */
    @Test
    public void missingShopIdIsFetchedFromAlipay() {
        Long merchantId = (Long) UserControllerTest.newMerchantUser(jdbc)[0];
        // The merchant's app_auth_token is set before the request, so the update has a token for
        // this merchant.
        jdbc.update("update in_merchant set app_auth_token = ? where id = ?", "token" + merchantId, merchantId);
        // No shop_id is given, so the row starts without one and the update must fill it.
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, status, ali_isv_id) values (?, 5, ?)", merchantId, AppPayControllerTest.ISV);
        // Called after the rows are seeded and before the request.
        AppPayControllerTest.isvsLoaded();
        Map<?, ?> body = UserControllerTest.get(restTemplate, login(), "/ali-init/shop-id?code={c}", todaysCode());
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertNotNull(jdbc.queryForObject("select shop_id from agent_ali_pay_merchant where merchant_id = ?", String.class, merchantId));
    }

    @Test
    public void anotherCodeIsRefused() {
        // The year alone has four digits, so the day's code is at least six characters long and
        // "1" can never match it.
        Map<?, ?> body = UserControllerTest.get(restTemplate, login(), "/ali-init/shop-id?code=1");
        assertEquals(Boolean.FALSE, body.get("success"));
    }

    @Test
    public void loginIsNeeded() {
        // No session headers are sent. The raw body is searched as text, so the check holds
        // whatever shape the error reply has.
        String body = restTemplate.getForObject("/ali-init/shop-id?code={c}", String.class, todaysCode());
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
