/*
 * Checks the mini-program authorisation endpoints under /wx-applet/orderonline. to-auth returns a
 * link for the logged-in merchant and refuses calls without a login. auth-callback stores the
 * authoriser appid and refresh token for a merchant, then redirects. Each test makes its own
 * merchant, so the tests share no rows.
 */
package com.brivitra.merchant.orderonline.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WXAppletAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Empty if the property is unset; the link is compared against its URL-encoded form.
     */
    @Value("${wx.orderonline.auth.callback.url:}")
    private String callbackUrl;

    /**
     * Configured product id expected as the productId parameter of the link.
     */
    @Value("${CUSTOMER_PRODUCT_ID}")
    private String productId;

    @Test
    public void toAuthGivesTheAuthorisationLinkOfTheMerchant() throws Exception {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        Map<?, ?> body = restTemplate.postForObject("/wx-applet/orderonline/to-auth?appletProductId=9",
                new HttpEntity<>(UserControllerTest.login(restTemplate, (String) u[2])), Map.class);
        String link = (String) body.get("data");
        // Only the end of the link is checked, so the host is not fixed; merchant 42 gives
        // "...&merchantId=42&callbackUrl=<encoded url>&appletProductId=9".
        assertTrue(link, link.endsWith("/applet-auth/orderonline?productId=" + productId + "&merchantId=" + u[0] + "&callbackUrl="
                + URLEncoder.encode(callbackUrl, "utf-8") + "&appletProductId=9"));
    }

    @Test
    public void toAuthNeedsALogin() {
        String body = restTemplate.postForObject("/wx-applet/orderonline/to-auth", null, String.class);
        // A call without a login answers with err_code 000006 in the body.
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }

    @Test
    public void authCallbackStoresTheAppletAuthorisation() {
        // A merchant id taken from nanoTime modulo 10^9, with only an audit row for product 9
        // inserted before the callback.
        long merchantId = System.nanoTime() % 1000000000L;
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 9, 2)", merchantId);
        String url = "/wx-applet/orderonline/auth-callback?merchantId={m}&authorizer_appid={a}&authorizer_refresh_token={t}&appletProductId=9";
        ResponseEntity<String> response = restTemplate.getForEntity(url, String.class, merchantId, "wxa1", "rt-1");
        assertEquals(302, response.getStatusCodeValue());
        String location = response.getHeaders().getLocation().toString();
        // The redirect's search parameter is URL-encoded JSON, so "status":2 appears as
        // %22status%22%3A2.
        assertTrue(location, location.contains("/#/main/product/applet?search=") && location.contains("%22status%22%3A2"));
        // A second callback with a new appid and token overwrites the same row, which ends with
        // status 1.
        restTemplate.getForEntity(url, String.class, merchantId, "wxa2", "rt-2");
        Map<String, Object> token = jdbc.queryForMap("select authorizer_appid, authorizer_refresh_token, status from agent_wx_applet_token where merchant_id = ? and product_id = 9",
                merchantId);
        assertEquals("wxa2", token.get("authorizer_appid"));
        assertEquals("rt-2", token.get("authorizer_refresh_token"));
        assertEquals(1, ((Number) token.get("status")).intValue());
    }
}
