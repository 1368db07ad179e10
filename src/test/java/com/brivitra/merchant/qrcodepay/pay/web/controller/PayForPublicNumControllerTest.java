package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.polypay.PolyGateway;

import java.util.Map;
import java.util.TreeMap;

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

/** The WeChat public-account pay of the merchant's pay page: WeChat's signed notice (/wx-pay/callback), the success page's data, the order checks. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayForPublicNumControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** An unpaid public-account order of 6.00 of a WeChat sub-merchant, with its WeChat record; returns its order number. */
    private String order() {
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        jdbc.update("insert into agent_merchant (id, name) values (?, ?)", u[0], "shop " + u[2]);
        String number = "W" + System.nanoTime();
        jdbc.update("insert into agent_pay_order (merchant_id, merchant_user_id, order_number, order_amount, status, channel, type, create_time) "
                + "values (?, ?, ?, 6.00, 0, '1', 1, now())", u[0], u[1], number);
        jdbc.update("insert into agent_order_wx_pay (order_id, create_time) select id, now() from agent_pay_order where order_number = ?", number);
        return number;
    }

    /** WeChat's notice, signed with the service provider's key as WeChat signs it. */
    private String notice(String number, String key) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("return_code", "SUCCESS");
        fields.put("result_code", "SUCCESS");
        fields.put("out_trade_no", number);
        fields.put("transaction_id", "42" + number);
        fields.put("time_end", "20260102030405");
        StringBuilder xml = new StringBuilder("<xml>");
        fields.forEach((k, v) -> xml.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
        xml.append("<sign>").append(PolyGateway.sign(fields, key)).append("</sign></xml>");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_XML);
        return restTemplate.postForObject("/wx-pay/callback", new HttpEntity<>(xml.toString(), headers), String.class);
    }

    private int status(String number) {
        return jdbc.queryForObject("select status from agent_pay_order where order_number = ?", Integer.class, number);
    }

    @Test
    public void signedNoticeMarksTheOrderPaid() {
        String number = order();
        String answer = notice(number, "wxpaytestkey");
        assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
        assertEquals(1, status(number));
        assertEquals("2026-01-02 03:04:05", jdbc.queryForObject("select date_format(pay_time, '%Y-%m-%d %H:%i:%s') from agent_pay_order where order_number = ?",
                String.class, number));
    }

    @Test
    public void wronglySignedNoticeIsRefused() {
        String number = order();
        String answer = notice(number, "not-the-key");
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
        assertEquals(0, status(number));
    }

    @Test
    public void successPageShowsTheOrder() {
        String number = order();
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/ali-pay_success?orderNumber={n}&type=1", String.class, number));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(number, resp.getJSONObject("data").getString("orderNumber"));
        assertEquals("6.00", resp.getJSONObject("data").getString("payAmount"));
    }

    @Test
    public void failPageShowsTheFailure() {
        String page = restTemplate.getForObject("/wx-pay/ali-pay-fail", String.class);
        assertTrue(page, page.contains("<title>Payment failed</title>"));
    }

    @Test
    public void memberPayPageShowsTheInstalment() {
        String page = restTemplate.getForObject("/wx-pay/test", String.class);
        assertTrue(page, page.contains("<p>21323</p>"));
    }

    @Test
    public void orderNeedsAnAmount() {
        JSONObject resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/create-order?id=1", String.class));
        assertEquals(resp.toJSONString(), "金额异常!", resp.getString("err_msg"));
    }
}
