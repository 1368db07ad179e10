package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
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

    private String notice(String outTradeNo) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        String xml = "<xml><status>0</status><result_code>0</result_code><pay_result>0</pay_result><out_trade_no>" + outTradeNo
                + "</out_trade_no><total_fee>300</total_fee></xml>";
        return restTemplate.postForObject("/xingye/callback", new HttpEntity<>(xml, headers), String.class);
    }

    /** The bank's XML notice of a paid order is acknowledged; one of an unknown order fails. */
    @Test
    public void xmlNoticesAreMatchedToTheirOrders() {
        String number = PolyPayCallbackControllerTest.paidOrder(jdbc);
        assertEquals("SUCCESS", notice(number));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number));
        assertEquals("FAIL", notice("no-such-order"));
    }
}
