/*
 * Checks the Lakala aggregate order endpoint by posting a fixed 12.50 WeChat order for a merchant
 * user found by openid. The success test first seeds a merchant, a user carrying that openid and a
 * signed Lakala record. It then checks the merchant number in the reply and the order row the
 * endpoint wrote. The refusal test only checks the error code for another wallet.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;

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
public class PolyPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * outOrderNum is bound twice, once as itself and once after the literal "M" in merOrderNo. For
     * "out123" this sends merOrderNo=Mout123. The JSON reply is read as a raw Map.
     */
    private Map<?, ?> createOrder(String merchantOpenId, String subPayChannel, String outOrderNum) {
        return restTemplate.postForObject("/lakalapoly/create-order?merchantOpenId={o}&subPayChannel={c}&paymentChannel=1&txnAmt=12.50"
                + "&outOrderNum={n}&merOrderNo=M{m}&payChlDesc=poly", null, Map.class, merchantOpenId, subPayChannel, outOrderNum, outOrderNum);
    }

    /** A Lakala aggregate order of a signed merchant's user is created with its Lakala record. */
    @Test
    public void createOrderRecordsTheOrder() {
        // One unique string serves as the merchant's name, the user's username and the user's
        // openid.
        String openid = "poly" + System.nanoTime();
        jdbc.update("insert into in_merchant (name, status, agent_id, manager_id, p_agent_id, customer_service_id, create_time) values (?, 1, 0, 0, 0, 0, now())", openid);
        // max(id) picks the newest merchant if the name was ever inserted before.
        Long merchantId = jdbc.queryForObject("select max(id) from in_merchant where name = ?", Long.class, openid);
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, enable, create_time) values (?, ?, ?, 1, now())", merchantId, openid, openid);
        // sign_status 1 marks the Lakala record as signed, and merchant_num "LKL"+openid is the
        // value the reply must carry.
        jdbc.update("insert into in_sign_lkl_poly_merchant (merchant_id, merchant_num, sign_status, certificate_type, account_kind, create_time) values (?, ?, 1, 1, 57, now())", merchantId, "LKL" + openid);
        Map<?, ?> body = createOrder(openid, "WECHAT", "out" + openid);
        // Prints the whole reply if success is not true.
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        Map<?, ?> data = (Map<?, ?>) body.get("data");
        assertEquals("LKL" + openid, data.get("merchantNum"));
        // The stored mer_order_no must be "M" followed by the outOrderNum, as built in
        // createOrder.
        assertEquals("M" + "out" + openid, jdbc.queryForObject("select mer_order_no from in_order_lbf_poly_pay where order_num = ?", String.class, "out" + openid));
    }

    @Test
    public void otherWalletsAreRefused() {
        // No merchant is seeded here, and only the error code of the UNIONPAY request is asserted.
        Map<?, ?> body = createOrder("nobody", "UNIONPAY", "out" + System.nanoTime());
        assertEquals("080000", body.get("err_code"));
    }
}
