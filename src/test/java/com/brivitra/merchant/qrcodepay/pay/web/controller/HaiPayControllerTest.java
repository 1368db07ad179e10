/*
 * Drives the partner pay API end to end over HTTP: code payment, QR order, refund, refresh, query
 * and the day's bills. Each test runs against a merchant built in setUp, with a WeChat channel and
 * an approved application whose appid is also the merchant user's openid. Every request goes
 * through post(), which appends openid and a nonce to the given name/value pairs and hands them to
 * UserApiControllerTest.post. Tests then check the answer's code and read agent_order_pay joined
 * to in_order_pay_third by out_trade_no. paid() supplies a settled 12.34 order for the refund,
 * query and bill tests, while the Alipay and Bestpay tests first add their own channel rows.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.alipay.AlipayGatewayController;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Boots the whole application on a random port, so each request passes through the real HTTP stack
 * while the checks read the same database through JdbcTemplate.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class HaiPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;


    @LocalServerPort
    private int port;

    /**
     * A fresh appid per test, built from System.nanoTime(), serves as both the application's appid
     * and the merchant user's openid, which keeps rows from different tests apart.
     */
    private String appid;

    /**
     * Ids from the merchant fixture: [0] is the merchant id and [1] the merchant user's id, as the
     * updates in setUp use them; [2] is what UserControllerTest.login takes.
     */
    private Object[] user;

    /** A WeChat sub-merchant taking code payments, with an approved open application whose user has the appid as openid. */
    @Before
    public void setUp() {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        user = u;
        AppPayControllerTest.signWx(jdbc, u[0]);
        AppPayControllerTest.channel(jdbc, u[0], "wxPayTransactionFactory", 0, 0);
        jdbc.update("update in_merchant set status = 0, prorara_limit = -1, pay_additional = 'OFF' where id = ?", u[0]);
        appid = "hp" + System.nanoTime();
        jdbc.update("update in_merchant_user set openid = ? where id = ?", appid, u[1]);
        // The application row with status 2 ties appid to the merchant; its secret is built from
        // appid, so it is unique per test too.
        jdbc.update("insert into in_merchant_application (appid, appsecret, merchant_id, status, create_time) values (?, ?, ?, 2, now())", appid, "s-" + appid, u[0]);
    }

    private Map<?, ?> post(String url, String... params) {
        // params are name/value pairs; copyOf grows the array by four null slots, which openid and
        // nonce_str then fill as two more pairs, so callers pass only the endpoint's own fields.
        String[] all = Arrays.copyOf(params, params.length + 4);
        all[params.length] = "openid";
        all[params.length + 1] = appid;
        all[params.length + 2] = "nonce_str";
        // substring(0, 32) pins the nonce to exactly 32 characters; a shorter literal would throw
        // here instead of sending a short nonce.
        all[params.length + 3] = "n0123456789012345678901234567890".substring(0, 32);
        // appid goes out both as the openid field and as an argument of
        // UserApiControllerTest.post.
        return UserApiControllerTest.post(restTemplate, url, appid, null, all);
    }

    private Map<?, ?> micropay(String outTradeNo, String amount) {
        // Every WeChat code payment here uses the same auth code and pay_type 0; amounts are in
        // cents, so "1234" is stored as 12.34 in agent_order_pay.
        return post("/micropay", "out_trade_no", outTradeNo, "total_amount", amount, "auth_code", "134567890123456789", "pay_type", "0", "body", "tea");
    }

    private String paid() {
        String outTradeNo = "mp" + System.nanoTime();
        // Asserting code 0 here makes every test built on a paid order fail at this step if the
        // payment itself fails.
        assertEquals("0", micropay(outTradeNo, "1234").get("code"));
        return outTradeNo;
    }

    @Test
    public void micropayTakesThePayersCode() {
        String outTradeNo = "mp" + System.nanoTime();
        Map<?, ?> body = micropay(outTradeNo, "1234");
        assertEquals(body.toString(), "0", body.get("code"));
        assertEquals("1", body.get("trade_state"));
        // trade_id in the answer is the order's order_number: the join finds a row only if the
        // partner's out_trade_no and that number belong to one order, and status 1 marks it paid.
        assertEquals("12.34/1", jdbc.queryForObject("select concat(p.amount, '/', p.status) from agent_order_pay p join in_order_pay_third t on t.order_id = p.id "
                + "where t.out_trade_no = ? and p.order_number = ?", String.class, outTradeNo, body.get("trade_id")));
    }

    /** The merchant also takes Alipay (an ISV's authorised merchant): a payer's Alipay code is paid at Alipay's gateway (its stand-in). */
    @Test
    public void micropayTakesAnAlipayPayersCode() throws Exception {
        // This is the same id as user[0], read back through the application row.
        Long merchantId = jdbc.queryForObject("select merchant_id from in_merchant_application where appid = ?", Long.class, appid);
        AppPayControllerTest.signAli(jdbc, merchantId);
        // Adds an Alipay channel beside the WeChat one from setUp, with 1 where the WeChat channel
        // had 0 as its first number; the order's pay_entry later reads back as 1.
        AppPayControllerTest.channel(jdbc, merchantId, "aliPayTransactionFactory", 1, 0);
        // The url returned for this port is written into AliPayTransactionFactory's static
        // gatewayUrl in the finally block, so that value is in place for later tests even when an
        // assertion here fails.
        String url = AppPayControllerTest.alipayGatewayAt(port);
        try {
            String outTradeNo = "ap" + System.nanoTime();
            // Unlike micropay(), this request sends no pay_type field.
            Map<?, ?> body = post("/micropay", "out_trade_no", outTradeNo, "total_amount", "1234", "auth_code", "281234567890123456", "body", "tea");
            assertEquals(body.toString(), "0", body.get("code"));
            assertEquals("1", body.get("trade_state"));
            // 12.34/1/1 is the amount, the paid status and pay_entry 1 of the order that the
            // out_trade_no points to.
            assertEquals("12.34/1/1", jdbc.queryForObject("select concat(p.amount, '/', p.status, '/', p.pay_entry) from agent_order_pay p "
                    + "join in_order_pay_third t on t.order_id = p.id where t.out_trade_no = ?", String.class, outTradeNo));
        } finally {
            ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", url);
        }
    }

    @Test
    public void qrcodepayCreatesAnUnpaidOrder() {
        String outTradeNo = "qr" + System.nanoTime();
        Map<?, ?> body = post("/qrcodepay", "out_trade_no", outTradeNo, "total_amount", "800", "return_url", "http://127.0.0.1/back");
        assertEquals(body.toString(), "0", body.get("code"));
        assertNotNull(body.get("qrcode_url"));
        assertEquals("8.00/0", jdbc.queryForObject("select concat(p.amount, '/', p.status) from agent_order_pay p join in_order_pay_third t on t.order_id = p.id "
                + "where t.out_trade_no = ?", String.class, outTradeNo));
    }

    @Test
    public void refundGivesBackPartOfAPaidOrder() {
        String outTradeNo = paid();
        Map<?, ?> body = post("/refund", "out_trade_no", outTradeNo, "out_refund_no", "rf" + outTradeNo, "refund_fee", "500");
        assertEquals(body.toString(), "0", body.get("code"));
        assertNotNull(body.get("haipay_refund_id"));
        assertEquals(5.0, jdbc.queryForObject("select p.refund_amount from agent_order_pay p join in_order_pay_third t on t.order_id = p.id "
                + "where t.out_trade_no = ?", Double.class, outTradeNo), 0.001);
    }

    /**
     * Bestpay's refund is kept with the other channels' refunds: a part refunded shows in the order's detail, the day's refund total
     * and the order stream of the back office, and more than is left is refused. (The merchant signed with Bestpay 3.0, its key a new PKCS#12.)
     */
    @Test
    public void bestpayRefundShowsWithTheOthersAndMoreThanIsLeftIsRefused() throws Exception {
        File p12 = new File(System.getProperty("java.io.tmpdir"), appid + ".p12");
        // Runs the JDK's keytool to make a 2048-bit RSA key pair in a PKCS12 store named after
        // appid; its password and alias bp must match the config row inserted next.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", p12.getPath(), "-storetype", "PKCS12",
                "-storepass", "bppw-123", "-keypass", "bppw-123", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=bestpay", "-alias", "bp", "-validity", "30").start();
        // waitFor blocks until keytool exits, and any exit code but 0 stops the test before the
        // file is used.
        assertEquals(0, keytool.waitFor());
        // cert_local_path points to the new file; access_code, parent merchant id and institution
        // code all carry appid, so the next insert can find this row.
        jdbc.update("insert into in_bestpay_mch_config (access_code, bestpay_parent_merchant_id, cert_local_path, cert_name, cert_password, institution_code, institution_type) "
                + "values (?, ?, ?, 'bp', 'bppw-123', ?, 'MERCHANT')", "ac" + appid, "bpp" + appid, p12.getPath(), "ic" + appid);
        // The insert-select takes the config id by its access_code, linking the merchant to the
        // config in one statement.
        jdbc.update("insert into in_sign_best_merchant (mch_config_id, sign_mode, version, merchant_id) select id, '2', '3.0', ? from in_bestpay_mch_config where access_code = ?",
                user[0], "ac" + appid);
        jdbc.update("insert into in_bestpay_merchant_mode_config (merchant_number, data_key, transaction_key, merchant_id) values (?, 'dk', 'tk', ?)", "bm" + appid, user[0]);
        // The Bestpay channel gets 3 as its first number, and the payment below sends pay_type 3.
        AppPayControllerTest.channel(jdbc, user[0], "bestPayTransactionFactory", 3, 0);
        String outTradeNo = "bp" + System.nanoTime();
        // 1500 cents is 15.00; after the 500 refund, 10.00 is left, so the 1100 request below asks
        // for more than remains.
        Map<?, ?> paid = post("/micropay", "out_trade_no", outTradeNo, "total_amount", "1500", "auth_code", "510000000000000001", "pay_type", "3", "body", "tea");
        assertEquals(paid.toString(), "0", paid.get("code"));
        Map<?, ?> refund = post("/refund", "out_trade_no", outTradeNo, "out_refund_no", "rf" + outTradeNo, "refund_fee", "500");
        assertEquals(refund.toString(), "0", refund.get("code"));
        Map<?, ?> tooMuch = post("/refund", "out_trade_no", outTradeNo, "out_refund_no", "rg" + outTradeNo, "refund_fee", "1100");
        assertNotEquals(tooMuch.toString(), "0", tooMuch.get("code"));
        Map<String, Object> order = jdbc.queryForMap("select p.id, p.order_number, p.refund_amount from agent_order_pay p join in_order_pay_third t on t.order_id = p.id "
                + "where t.out_trade_no = ?", outTradeNo);
        // Still 5.00: the refused refund added nothing to the order.
        assertEquals("5.00", order.get("refund_amount").toString());
        // Each of the three codes is granted to the merchant user before logging in for the
        // back-office calls that follow.
        for (String code : new String[] {"1302", "1325", "22106"}) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        // The headers returned by login carry the session and are reused by all three back-office
        // calls.
        HttpHeaders session = UserControllerTest.login(restTemplate, (String) user[2]);
        JSONObject info = JSON.parseObject(restTemplate.exchange("/order/info?id={id}", HttpMethod.GET, new HttpEntity<>(session), String.class, order.get("id")).getBody());
        // Index 0 must be the 5.00 refund; an empty refundOrderList fails here.
        assertEquals(info.toJSONString(), 5.0, info.getJSONObject("data").getJSONArray("refundOrderList").getJSONObject(0).getDoubleValue("refundAmount"), 0.001);
        JSONObject overview = JSON.parseObject(restTemplate.exchange("/order/search-overview/order-money-time", HttpMethod.GET, new HttpEntity<>(session), String.class).getBody());
        assertEquals(overview.toJSONString(), 5.0, overview.getJSONObject("data").getDoubleValue("refundToDayAmount"), 0.001);
        // The content type is set only now, after the GETs, because this last call posts a JSON
        // body with the same headers.
        session.setContentType(MediaType.APPLICATION_JSON);
        JSONObject stream = JSON.parseObject(restTemplate.postForObject("/order-stream/merchant/order-details",
                new HttpEntity<>("{\"orderNumber\":\"" + order.get("order_number") + "\"}", session), String.class));
        assertEquals(stream.toJSONString(), 5.0, stream.getJSONObject("data").getJSONArray("refundOrder").getJSONObject(0).getDoubleValue("refundAmount"), 0.001);
    }

    @Test
    public void refreshAndQueryAnswerThePaidOrder() {
        String outTradeNo = paid();
        // Both endpoints must answer in the same shape, so one loop checks them alike; url is
        // prefixed to each message to tell the two apart.
        for (String url : new String[] {"/refresh", "/query"}) {
            Map<?, ?> body = post(url, "out_trade_no", outTradeNo);
            assertEquals(url + body, "0", body.get("code"));
            assertEquals("1", body.get("trade_state"));
            // total_amount comes back as the integer 1234 in cents, not as 12.34.
            assertEquals(1234, body.get("total_amount"));
            assertEquals(outTradeNo, body.get("out_trade_no"));
        }
    }

    /** The bills give the partner's numbers (out_trade_no, out_refund_no) and the platform's (trade_id, the order number; trade_refund_id); trade_id finds the refunds too. */
    @Test
    public void billsListTheDaysOrdersAndTheRefunds() {
        String outTradeNo = paid();
        // A 200-cent refund, which the refund bill reports back as 200.
        post("/refund", "out_trade_no", outTradeNo, "out_refund_no", "rf" + outTradeNo, "refund_fee", "200");
        // The bill day is two days back, computed by the database so it matches the database's own
        // clock.
        String day = jdbc.queryForObject("select date_format(now() - interval 2 day, '%Y-%m-%d')", String.class);
        // Moving both pay_time and create_time back two days puts the paid order on the bill for
        // that day.
        jdbc.update("update agent_order_pay set pay_time = pay_time - interval 2 day, create_time = create_time - interval 2 day "
                + "where id = (select order_id from in_order_pay_third where out_trade_no = ?)", outTradeNo);
        String orderNumber = jdbc.queryForObject("select p.order_number from agent_order_pay p join in_order_pay_third t on t.order_id = p.id where t.out_trade_no = ?",
                String.class, outTradeNo);
        Map<?, ?> orders = post("/bill-order", "time", day);
        assertEquals(orders.toString(), "0", orders.get("code"));
        assertTrue(orders.toString(), ((List<?>) orders.get("order_lists")).stream().map(Map.class::cast)
                .anyMatch(o -> outTradeNo.equals(o.get("out_trade_no")) && orderNumber.equals(o.get("trade_id"))));
        // The platform's refund number, refund_order_number in auto_order_refund, is what the
        // refund bill must show as trade_refund_id.
        String refundNo = jdbc.queryForObject("select r.refund_order_number from auto_order_refund r join in_order_pay_third t on t.order_id = r.order_id "
                + "where t.out_trade_no = ?", String.class, outTradeNo);
        // The refund bill is asked twice, once by out_trade_no and once by trade_id, and both
        // answers must list the same refund first.
        for (Map<?, ?> refunds : new Map<?, ?>[] {post("/bill-refund", "out_trade_no", outTradeNo), post("/bill-refund", "trade_id", orderNumber)}) {
            assertEquals(refunds.toString(), "0", refunds.get("code"));
            Map<?, ?> refund = (Map<?, ?>) ((List<?>) refunds.get("refund_lists")).get(0);
            assertEquals(refunds.toString(), "rf" + outTradeNo + "/" + refundNo + "/200", refund.get("out_refund_no") + "/" + refund.get("trade_refund_id") + "/" + refund.get("refund_amount"));
        }
    }

    @Test
    public void sameOutTradeNoIsRefused() {
        String outTradeNo = paid();
        // 307 refuses a second micropay on a used out_trade_no, even with another amount, and the
        // count shows no second row was stored.
        assertEquals("307", micropay(outTradeNo, "100").get("code"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_order_pay_third where out_trade_no = ?", Integer.class, outTradeNo));
    }

    @Test
    public void zeroAmountIsRefused() {
        String outTradeNo = "mp" + System.nanoTime();
        // 306 refuses a zero amount before anything is stored, so no row exists for this
        // out_trade_no.
        assertEquals("306", micropay(outTradeNo, "0").get("code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_pay_third where out_trade_no = ?", Integer.class, outTradeNo));
    }

    @Test
    public void refundOfAnUnknownOrderIsRefused() {
        Map<?, ?> body = post("/refund", "out_trade_no", "none" + System.nanoTime(), "out_refund_no", "rf" + System.nanoTime(), "refund_fee", "500");
        // 308 answers a refund whose out_trade_no matches no order.
        assertEquals(body.toString(), "308", body.get("code"));
    }
}
