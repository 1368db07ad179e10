/*
 * Tests the MyBank order and callback endpoints over HTTP. createOrder() builds its own merchant,
 * user, MyBank sign record, channel and conf, all keyed by a nanoTime-based openid, then posts
 * /mybank/create-order for 8.80 and returns the answer's data. One test checks the unpaid order
 * row, another posts a paid Alipay notice and checks the amounts kept in auto_order_ali_pay, and
 * the last checks that failed or unknown notices get FAIL.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class MyBankControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** A signed merchant's user gets an unpaid MyBank order (Alipay through the MyBank channel) with its MyBank record. */
    @Test
    public void createOrderRecordsTheUnpaidOrder() {
        String openid = "mybank" + System.nanoTime();
        Map<?, ?> data = createOrder(openid);
        // The merchant is found by its name, which createOrder set to the openid.
        Long merchantId = jdbc.queryForObject("select max(id) from in_merchant where name = ?", Long.class, openid);
        // merchantNum must be the MB-prefixed number stored in the sign record.
        assertEquals("MB" + openid, data.get("merchantNum"));
        // pay_time is null only while the order is unpaid, and the join on in_order_my_bank_pay
        // also requires the MyBank record to exist.
        assertEquals(8.80, jdbc.queryForObject("select p.amount from agent_order_pay p join in_order_my_bank_pay b on b.order_id = p.id "
                + "where p.order_number = ? and p.merchant_id = ? and p.pay_time is null", Double.class, data.get("orderNum"), merchantId), 0.001);
    }

    /** The first paid notice of an Alipay order keeps the payer and invoice amounts in its new Alipay record. */
    @Test
    public void paidNoticeRecordsPayerAndInvoiceAmounts() {
        Map<?, ?> data = createOrder("mybank" + System.nanoTime());
        // txnAmt and receiptAmt match the 8.80 order, while payAmt 8.00 and invoiceAmt 8.30 differ
        // so each column can be told apart; txnTm is the current time in milliseconds.
        assertEquals("SUCCESS", restTemplate.postForObject("/mybank/callback?isSuccess=T&outOrderNum={n}&payChannel=ALIPAY&payOrderId=A1&userId=U1&txnTm={t}"
                + "&txnAmt=8.80&receiptAmt=8.80&payAmt=8.00&invoiceAmt=8.30", null, String.class, data.get("orderNum"), System.currentTimeMillis()));
        Map<String, Object> row = jdbc.queryForMap("select a.buyer_pay_amount, a.invoice_amount from auto_order_ali_pay a join agent_order_pay p on p.id = a.order_id "
                + "where p.order_number = ?", data.get("orderNum"));
        // compareTo ignores scale, so the stored decimals need not have exactly two places.
        assertEquals(0, new BigDecimal("8.00").compareTo((BigDecimal) row.get("buyer_pay_amount")));
        assertEquals(0, new BigDecimal("8.30").compareTo((BigDecimal) row.get("invoice_amount")));
    }

    private Map<?, ?> createOrder(String openid) {
        // The merchant's name is the openid, which is how it is found again below and in the first
        // test.
        jdbc.update("insert into in_merchant (name, status, agent_id, manager_id, p_agent_id, customer_service_id, create_time) values (?, 1, 0, 0, 0, 0, now())", openid);
        // max(id) picks the newest merchant row with that name.
        Long merchantId = jdbc.queryForObject("select max(id) from in_merchant where name = ?", Long.class, openid);
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, enable, create_time) values (?, ?, ?, 1, now())", merchantId, openid, openid);
        jdbc.update("insert into in_sign_my_bank_merchant (merchant_id, merchant_num, sign_status, create_time) values (?, ?, 1, now())", merchantId, "MB" + openid);
        jdbc.update("insert into agent_pay_channel (name, clazz) values (?, 'mybankPayTransactionFactory')", openid);
        // The conf takes the channel just inserted, found by max(id) under the same name, with
        // pay_entry 1 and pay_type 1.
        jdbc.update("insert into agent_pay_merchant_conf (merchant_id, pay_channel_id, pay_entry, pay_type) select ?, max(id), 1, 1 from agent_pay_channel where name = ?",
                merchantId, openid);
        // merchantOpenId matches the merchant user's openid, and outOrderNum is built from it too,
        // so repeated runs do not collide.
        Map<?, ?> body = restTemplate.postForObject("/mybank/create-order?merchantOpenId={o}&subPayChannel=ALIPAY&paymentChannel=1&txnAmt=8.80"
                + "&outOrderNum={n}&merOrderNo=M1&payChlDesc=mybank", null, Map.class, openid, "out" + openid);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        return (Map<?, ?>) body.get("data");
    }

    @Test
    public void failedNoticeIsRefused() {
        // A notice with isSuccess=F gets FAIL.
        assertEquals("FAIL", restTemplate.postForObject("/mybank/callback?isSuccess=F&outOrderNum=none", null, String.class));
        // isSuccess=T with an order number that matches no order also gets FAIL.
        assertEquals("FAIL", restTemplate.postForObject("/mybank/callback?isSuccess=T&outOrderNum=no-such-order", null, String.class));
    }
}
