/*
 * Tests the back-office Alipay pre-authorisation endpoints after a session login: apply, info,
 * auth-url, confirm-sign and the auth callback. login makes a new merchant user, grants the given
 * codes, logs in and stores the user for the other helpers. signRecord seeds an
 * in_sign_ali_auth_merchant row at sign_status 1, and column reads one of its integer columns.
 * login must run before signRecord or column, because both use user[0].
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office applies for the Alipay pre-authorisation, authorises it at the gateway and confirms the contract: /ali-fund-auth/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliFundAuthApplyControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Set by login: index 0 is the merchant id, index 1 the user that codes are granted to, and
     * index 2 the name passed to login.
     */
    private Object[] user;

    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        return UserControllerTest.login(restTemplate, (String) user[2]);
    }

    private Map<?, ?> get(HttpHeaders session, String url) {
        return UserControllerTest.get(restTemplate, session, url);
    }

    private String signRecord() {
        // The merchant number is "FA" plus the merchant id; merchant 42 gives FA42.
        return signRecord("FA" + user[0]);
    }

    /** The merchant's application, waiting for authorisation, under this merchant number (the agent's audit gives it; null before). */
    private String signRecord(String num) {
        // Starting values are sign_status 1, is_can_pay 0 and pay_channel_id 4, and the tests
        // compare later values against them.
        jdbc.update("insert into in_sign_ali_auth_merchant (merchant_id, merchant_num, sign_status, is_can_pay, pay_channel_id, create_time) "
                + "values (?, ?, 1, 0, 4, now())", user[0], num);
        return num;
    }

    private int column(String column) {
        // queryForObject needs exactly one row, so call this after exactly one signRecord or apply
        // for the merchant.
        return jdbc.queryForObject("select " + column + " from in_sign_ali_auth_merchant where merchant_id = ?", Integer.class, user[0]);
    }

    @Test
    public void applyCreatesTheRecordThatInfoShows() {
        HttpHeaders session = login("1406", "1407");
        Map<?, ?> body = get(session, "/ali-fund-auth/apply");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(1, column("sign_status"));
        // Apply must also add one channel row with pay_channel_id 4.
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from in_pay_merchant_channel where merchant_id = ? and pay_channel_id = 4",
                Integer.class, user[0]));
        // info returns camelCase keys whose values must match the row's 1 and 0.
        Map<?, ?> info = (Map<?, ?>) get(session, "/ali-fund-auth/info").get("data");
        assertEquals(1, info.get("signStatus"));
        assertEquals(0, info.get("isCanPay"));
    }

    @Test
    public void authUrlSendsTheMerchantToTheGatewayAndConfirmSignOpensPayment() {
        HttpHeaders session = login("1408", "1409");
        String num = signRecord();
        Map<?, ?> url = get(session, "/ali-fund-auth/auth-url");
        // The authorisation URL must carry the merchant number as its state parameter.
        assertTrue(url.toString(), ((String) url.get("data")).contains("state=" + num));
        assertEquals(Boolean.TRUE, get(session, "/ali-fund-auth/confirm-sign").get("success"));
        // A successful confirm-sign must set is_can_pay to 1.
        assertEquals(1, column("is_can_pay"));
    }

    /** An application that the agent has not yet given a merchant number is refused by the gateway. */
    @Test
    public void confirmSignIsRefusedWhenTheGatewayRefuses() {
        HttpHeaders session = login("1409");
        signRecord(null);
        assertEquals(Boolean.FALSE, get(session, "/ali-fund-auth/confirm-sign").get("success"));
        assertEquals(0, column("is_can_pay"));
    }

    @Test
    public void authUrlNeedsAnApplication() {
        // Without a sign record, auth-url must fail.
        assertEquals(Boolean.FALSE, get(login("1408"), "/ali-fund-auth/auth-url").get("success"));
    }

    @Test
    public void authCallbackMarksTheAuthorisation() {
        // Called only to create user; the callback below is sent without session headers and names
        // the merchant by merchantNum.
        login();
        String num = signRecord();
        // isSuccess=F must leave sign_status at 1.
        restTemplate.getForEntity("/ali-fund-auth/auth?merchantNum={n}&isSuccess=F", String.class, num);
        assertEquals(1, column("sign_status"));
        String page = restTemplate.getForObject("/ali-fund-auth/auth?merchantNum={n}&isSuccess=T", String.class, num);
        assertTrue(page, page.contains("<title>Authorised</title>"));
        // isSuccess=T must move sign_status from 1 to 5.
        assertEquals(5, column("sign_status"));
    }
}
