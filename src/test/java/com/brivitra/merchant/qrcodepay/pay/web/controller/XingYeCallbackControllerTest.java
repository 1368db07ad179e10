/*
 * Checks how the XingYe bank's XML payment notices are handled: an acknowledged notice must answer
 * SUCCESS and set the matching order's status to 1, and a notice for an unknown order must answer
 * FAIL. One test first makes a real payment through /micropay on a direct channel, so the notice
 * carries a genuine trade id. The other test uses a paid order seeded by
 * PolyPayCallbackControllerTest.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.net.URI;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.env.Environment;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class XingYeCallbackControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private Environment environment;

    /**
     * Builds a notice whose status, result_code and pay_result are all 0 with total_fee 300, posts
     * it as application/xml to /xingye/callback and returns the plain-text reply.
     */
    private String notice(String outTradeNo) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        String xml = "<xml><status>0</status><result_code>0</result_code><pay_result>0</pay_result><out_trade_no>" + outTradeNo
                + "</out_trade_no><total_fee>300</total_fee></xml>";
        return restTemplate.postForObject("/xingye/callback", new HttpEntity<>(xml, headers), String.class);
    }

    /**
     * A payer's code taken through the open API (/micropay) on the merchant's XingYe direct channel (the bank at direct.xingye.partner/key),
     * then the bank's notice at the channel's notify URL (direct.pay.xingye.callback.url): the order is paid.
     */
    @Test
    public void directChannelOrderIsNoticed() {
        // Going by its uses below, index 0 is the merchant id and index 1 the merchant user's id.
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        // The returned channel id is stored with the bank merchant row below, whose mch_id is "xd"
        // plus the merchant id.
        long channel = AppPayControllerTest.channel(jdbc, u[0], "xingYeDirectPayTransactionFactory", 0, 0);
        jdbc.update("insert into agent_sign_xing_ye_merchant (mch_id, merchant_id, pay_channel_id) values (?, ?, ?)", "xd" + u[0], u[0], channel);
        // One nanoTime-based value serves as appid, openid and out_trade_no, so runs do not
        // collide.
        String appid = "xd" + System.nanoTime();
        jdbc.update("update in_merchant_user set openid = ? where id = ?", appid, u[1]);
        // Registers the appid as an application of this merchant with status 2 and secret "s-"
        // plus the appid; the /micropay call below is made under it.
        jdbc.update("insert into in_merchant_application (appid, appsecret, merchant_id, status, create_time) values (?, ?, ?, 2, now())", appid, "s-" + appid, u[0]);
        Map<?, ?> paid = UserApiControllerTest.post(restTemplate, "/micropay", appid, null, "openid", appid, "nonce_str", "n0123456789012345678901234567890",
                "out_trade_no", appid, "total_amount", "300", "auth_code", "134567890123456789", "pay_type", "0", "body", "tea");
        assertEquals(paid.toString(), "0", paid.get("code"));
        // The notice must carry the platform's trade_id rather than the caller's out_trade_no,
        // because the order is checked by order_number.
        String number = (String) paid.get("trade_id");
        // Only the path of the configured notify URL is used, so the post reaches this test's
        // server whatever host the property names.
        String url = environment.getProperty("direct.pay.xingye.callback.url");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        assertEquals("SUCCESS", restTemplate.postForObject(URI.create(url).getPath(), new HttpEntity<>("<xml><status>0</status><result_code>0</result_code><pay_result>0</pay_result><out_trade_no>"
                + number + "</out_trade_no><total_fee>300</total_fee></xml>", headers), String.class));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number));
    }

    /** The bank's XML notice of a paid order is acknowledged; one of an unknown order fails. */
    @Test
    public void xmlNoticesAreMatchedToTheirOrders() {
        String number = PolyPayCallbackControllerTest.paidOrder(jdbc);
        assertEquals("SUCCESS", notice(number));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number));
        // A notice for an order that does not exist gets the reply FAIL.
        assertEquals("FAIL", notice("no-such-order"));
    }
}
