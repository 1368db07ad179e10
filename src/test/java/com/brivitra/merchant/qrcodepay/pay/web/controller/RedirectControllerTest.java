/*
 * Checks the /redirect endpoints, which decide by the User-Agent header and the query. open sends
 * a GET with the given agent and URL variables and returns the response as received, so a 302 and
 * its Location can be asserted. The WeChat test builds the expected authorize address from the
 * weixin.api.host property, so it follows whatever host the configuration sets.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class RedirectControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Read from configuration so the expected redirect matches the host the application itself
     * uses.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    /**
     * The URL variables are expanded and encoded by the template, so callers may pass full URLs as
     * values.
     */
    private ResponseEntity<String> open(String userAgent, String url, Object... vars) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.USER_AGENT, userAgent);
        return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class, vars);
    }

    /** A customer scanning the merchant's pay QR code with the Bestpay app is sent on to the pay page of that merchant user. */
    @Test
    public void bestpayScanIsRedirectedToThePayPage() {
        // Element [1] is the merchant user whose pay page the scan should reach.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // A User-Agent containing "Bestpay" selects the Bestpay path.
        ResponseEntity<String> answer = open("Mozilla/5.0 Bestpay/7.0", "/redirect/pay-qrcode-redirect?userId={u}&totalFee=1.00&channel=2&id=ws1", o[1]);
        assertEquals(HttpStatus.FOUND, answer.getStatusCode());
        String location = answer.getHeaders().getLocation().toString();
        // The redirect carries the userId, totalFee, channel and id parameters over unchanged.
        assertTrue(location, location.contains("userId=" + o[1] + "&totalFee=1.00&channel=2&id=ws1"));
    }

    @Test
    public void expiredQrcodeIsNotRedirected() {
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, false);
        // With endTime=1000 any status other than 302 passes; where the request ends up is not
        // checked.
        ResponseEntity<String> answer = open("Bestpay", "/redirect/pay-qrcode-redirect?userId={u}&totalFee=1&endTime=1000", o[1]);
        assertFalse(HttpStatus.FOUND.equals(answer.getStatusCode()));
    }

    /** A merchant's WeChat page asks for the WeChat login through our third-party platform, for the merchant's public account. */
    @Test
    public void thirdPartyAuthGoesToWeChatForTheMerchantsAccount() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        // Gives the merchant an authorized public account with state '1' and appid "wxapp" plus
        // the merchant id, which the redirect must use.
        jdbc.update("insert into in_wx_public_user_info (merchant_id, authorizer_appid, state, create_time) values (?, ?, '1', now())", u[0], "wxapp" + u[0]);
        // The redirect address is passed as a URI variable so its ':', '/', '?' and '=' arrive
        // encoded.
        ResponseEntity<String> answer = open("MicroMessenger", "/redirect/thirdparty-wx-auth?merchantId={m}&redirectUrl={r}", u[0], "http://shop.test/back?a=1");
        assertEquals(HttpStatus.FOUND, answer.getStatusCode());
        String location = answer.getHeaders().getLocation().toString();
        assertTrue(location, location.startsWith(weixinApiHost + "/connect/oauth2/authorize?appid=wxapp" + u[0] + "&redirect_uri=http%3A%2F%2Fshop.test%2Fback%3Fa%3D1&"));
        // The third-party platform's component appid from configuration must also be sent.
        assertTrue(location, location.contains("&component_appid=wx0000000000000000"));
    }

    @Test
    public void merchantWithoutAuthorizedAccountIsRefused() {
        // No in_wx_public_user_info row is inserted, so the merchant has no authorized account.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        ResponseEntity<String> answer = open("MicroMessenger", "/redirect/thirdparty-wx-auth?merchantId={m}&redirectUrl=http://shop.test/", u[0]);
        // The refusal is a JSON body with success false rather than a redirect.
        assertTrue(answer.getBody(), answer.getBody().contains("\"success\":false"));
    }
}
