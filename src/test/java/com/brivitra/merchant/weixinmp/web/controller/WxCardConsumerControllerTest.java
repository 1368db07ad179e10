/*
 * Drives the card QR entry endpoint over HTTP against the full application on a random port. It
 * prepares merchants through the shared helpers of AppPayControllerTest and reads the provider's
 * app id straight from the database. The first test expects a 302 to the OAuth authorize URL on
 * the configured WeChat API host. It then decodes that URL's redirect_uri and checks that the
 * card's encrypt_code comes back Base64-encoded with browser=wxcard. The second test expects no
 * redirect and an error page for a merchant without a signed WeChat channel.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * A customer scanning a card's QR code (/card/consumer/entry) is sent to WeChat's login for the merchant's WeChat service provider,
 * coming back to the pay page's login with the card (the whole way, through the stand-in's login: WeixinApiJobsTest).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WxCardConsumerControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Value("${weixin.api.host}")
    private String weixinApiHost;

    private ResponseEntity<String> entry(Object merchantId) {
        // The same id fills all three {m} variables, so merchant 5 sends encrypt_code=card5code
        // and card_id=pcard5. The expected redirect in the first test is built from these same
        // forms.
        return restTemplate.getForEntity("/card/consumer/entry?merchantId={m}&encrypt_code=card{m}code&card_id=pcard{m}", String.class, merchantId, merchantId, merchantId);
    }

    @Test
    public void scanGoesToWeChatLoginOfTheMerchantsProvider() throws Exception {
        Object m = AppPayControllerTest.payingMerchant(jdbc)[0];
        // signWx has to run before entry; without it the merchant falls into the no-channel case
        // of the second test.
        AppPayControllerTest.signWx(jdbc, m);
        // The provider row is looked up by AppPayControllerTest.ISV, so the appid in the redirect
        // must equal that row's app_id.
        String appId = jdbc.queryForObject("select app_id from agent_wx_isv where id = ?", String.class, AppPayControllerTest.ISV);
        ResponseEntity<String> answer = entry(m);
        // The body is passed as the failure message so that the error page shows whenever no
        // redirect comes back.
        assertEquals(answer.getBody(), HttpStatus.FOUND, answer.getStatusCode());
        String location = answer.getHeaders().getLocation().toString();
        assertTrue(location, location.startsWith(weixinApiHost + "/connect/oauth2/authorize?appid=" + appId + "&redirect_uri="));
        // redirect_uri sits percent-encoded inside Location, and getQueryParams keeps it raw, so
        // it is decoded once as UTF-8 before the comparison.
        String back = UriUtils.decode(UriComponentsBuilder.fromUriString(location).build().getQueryParams().getFirst("redirect_uri"), "utf-8");
        // The redirect carries the Base64 form of the raw encrypt_code, not the raw value sent to
        // entry.
        String code = Base64.getEncoder().encodeToString(("card" + m + "code").getBytes("utf-8"));
        assertEquals("http://127.0.0.1:8080/api/wx-pay/auth?merchantId=" + m + "&encrypt_code=" + code + "&card_id=pcard" + m + "&browser=wxcard", back);
    }

    @Test
    public void merchantWithoutWeChatChannelIsNotSentOn() {
        ResponseEntity<String> answer = entry(AppPayControllerTest.payingMerchant(jdbc)[0]);
        // No signWx call here, so the merchant has no WeChat channel.
        assertTrue(answer.getStatusCode().toString(), answer.getStatusCode() != HttpStatus.FOUND);
        assertTrue(answer.getBody(), answer.getBody().contains("未签约微信服务商支付渠道"));
    }
}
