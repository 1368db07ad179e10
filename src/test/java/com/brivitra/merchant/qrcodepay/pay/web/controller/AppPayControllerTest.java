package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/** The client app's POS and bookkeeping payments: /pay/chinaums/*, /pay/account/create, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private CjPayInterface cjPay;
    @LocalServerPort
    private int port;

    /** The client app's login: a token whose JSON in Redis names the merchant user; returns the headers that carry it. */
    public static HttpHeaders appLogin(StringRedisTemplate redis, Object merchantUserId) {
        String token = "app-test-" + UUID.randomUUID();
        redis.opsForValue().set(token, "{\"merchantUserId\":" + merchantUserId + ",\"token\":\"" + token + "\"}");
        HttpHeaders headers = new HttpHeaders();
        headers.set("token", token);
        return headers;
    }

    /** A merchant that can take payments, under a signed agent, with its administrator: {merchantId, userId, username}. */
    public static Object[] payingMerchant(JdbcTemplate jdbc) {
        return payingMerchant(jdbc, UserControllerTest.newMerchantUser(jdbc));
    }

    /** Makes the merchant of the user {merchantId, userId, username, ...} one that can take payments, under a signed agent. */
    public static Object[] payingMerchant(JdbcTemplate jdbc, Object[] user) {
        jdbc.update("insert into in_agent (company_name, status, level, term, prorata, prorata_alipay, manager_id, recommend_id, customer_service_id, p_id, create_time)"
                + " values (?, 2, 0, 0, 0.3, 0.3, 0, 0, 0, 0, now())", "agent" + user[2]);
        jdbc.update("update in_merchant set status = 0, pay_additional = 'OFF', prorara_limit = -1, ali_prorara_limit = -1, agent_id = (select id from in_agent where company_name = ?), manager_id = 0, p_agent_id = 0, customer_service_id = 0 where id = ?",
                "agent" + user[2], user[0]);
        return user;
    }

    /**
     * Configures the merchant's channel for a pay entry and type, served by the pay transaction factory bean named; returns the channel id
     * (a high one: the program gives the low ids a meaning of their own).
     */
    public static long channel(JdbcTemplate jdbc, Object merchantId, String factory, int payEntry, int payType) {
        long id = ThreadLocalRandom.current().nextLong(1_000_000L, 2_000_000_000L);
        jdbc.update("insert into agent_pay_channel (id, name, clazz) values (?, ?, ?)", id, "ch" + id, factory);
        jdbc.update("insert into agent_pay_merchant_conf (merchant_id, pay_channel_id, pay_entry, pay_type) values (?, ?, ?, ?)", merchantId, id, payEntry, payType);
        return id;
    }

    /** Makes the merchant a Changjie one: its WeChat pay of the pay type goes through cjPayTransactionFactory, and it is signed (status 4); returns the channel id. */
    public static long changjie(JdbcTemplate jdbc, Object merchantId, int payType) {
        long channel = channel(jdbc, merchantId, "cjPayTransactionFactory", 0, payType);
        jdbc.update("insert into auto_sign_cj_pay_merchant (merchant_id, channel_merchant_no, status) values (?, ?, 4)", merchantId, "cj" + merchantId);
        return channel;
    }

    /** Points the Changjie channel at its server (the stand-in, served by this program, at the test's port); returns the address to put back. */
    public static String changjieServer(CjPayInterface cjPay, String host) {
        Object target = AopTestUtils.getTargetObject(cjPay);
        String old = (String) ReflectionTestUtils.getField(target, "CJ_POLY_HOST");
        ReflectionTestUtils.setField(target, "CJ_POLY_HOST", host);
        return old;
    }

    /** The service providers that the schema seeds, WeChat Pay's (agent_wx_isv) and Alipay's (in_ali_isv): both id 1. */
    public static final long ISV = 1L;

    /** Waits until the program has loaded the service providers' rows, as it does a second after its start (SampleTask). */
    public static void isvsLoaded() {
        for (int i = 0; i < 300 && !(Dictionary.WXIsv.containsKey(ISV) && Dictionary.AliIsv.containsKey(ISV)); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The key of the WeChat Pay service provider's account, which signs the channel's answers and notices. */
    public static String wxKey(JdbcTemplate jdbc) {
        return jdbc.queryForObject("select app_key from agent_wx_isv where id = ?", String.class, ISV);
    }

    /** The app id of the Alipay service provider, under which the gateway keeps the trades. */
    public static String aliAppId(JdbcTemplate jdbc) {
        return jdbc.queryForObject("select appid from in_ali_isv where id = ?", String.class, ISV);
    }

    /** Makes the merchant a WeChat sub-merchant of the seeded service provider. */
    public static void signWx(JdbcTemplate jdbc, Object merchantId) {
        isvsLoaded();
        jdbc.update("update in_merchant set sub_mch_id = ? where id = ?", "sub" + merchantId, merchantId);
        jdbc.update("insert into agent_wx_pay_merchant (merchant_id, wx_isv_id, status) values (?, ?, 1)", merchantId, ISV);
    }

    /** Makes the merchant an Alipay merchant (its authorisation token) of the seeded service provider. */
    public static void signAli(JdbcTemplate jdbc, Long merchantId) {
        isvsLoaded();
        jdbc.update("update in_merchant set app_auth_token = ? where id = ?", "token" + merchantId, merchantId);
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, ali_isv_id) values (?, ?)", merchantId, ISV);
    }

    /** Moves the Alipay channel's gateway (the stand-in, served by this program) to the test's port; returns the address to put back. */
    public static String alipayGatewayAt(int port) {
        String url = (String) ReflectionTestUtils.getField(AliPayTransactionFactory.class, "gatewayUrl");
        ReflectionTestUtils.setField(AliPayTransactionFactory.class, "gatewayUrl", UriComponentsBuilder.fromHttpUrl(url).port(port).toUriString());
        return url;
    }

    /** Calls the URL (GET) with the headers and returns the answer as JSON. */
    public static JSONObject call(TestRestTemplate rest, HttpHeaders headers, String url, Object... vars) {
        return JSONObject.parseObject(rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class, vars).getBody());
    }

    private Object[] user;

    @Before
    public void appUser() {
        user = payingMerchant(jdbc);
    }

    private JSONObject call(String url, Object... vars) {
        return call(restTemplate, appLogin(redis, user[1]), url, vars);
    }

    /** Signs the merchant up with the POS channel and gives it terminal "T" + merchantId. */
    private void posTerminal(long channel) {
        jdbc.update("insert into in_sign_chinaums_merchant (merchant_id, pay_channel_id, status, create_time) values (?, ?, 1, now())", user[0], channel);
        jdbc.update("insert into in_chinaums_device (merchant_id, device_code, sign_chainums_merchant_id, create_time)"
                + " select merchant_id, ?, id, now() from in_sign_chinaums_merchant where merchant_id = ?", "T" + user[0], user[0]);
    }

    @Test
    public void accountPayRecordsAPaidOrderAndItsTransaction() {
        JSONObject resp = call("/pay/account/create?totalFee=12.30&type=2&note=cash");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String number = resp.getJSONObject("data").getString("orderNumber");
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where order_number = ?", number);
        assertEquals(user[0], ((Number) order.get("merchant_id")).longValue());
        assertEquals("12.30", order.get("amount").toString());
        assertEquals(1, ((Number) order.get("status")).intValue());
        assertEquals("cash", order.get("note"));
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_order_transaction where order_id = ? and status = 2", Integer.class, order.get("id")).intValue());
    }

    @Test
    public void accountPayNeedsAnAmount() {
        JSONObject resp = call("/pay/account/create?type=2");
        assertEquals("金额不能为空", resp.getString("err_msg"));
    }

    @Test
    public void accountPayTakesOnlyCards() {
        JSONObject resp = call("/pay/account/create?totalFee=1&type=1");
        assertEquals("080000", resp.getString("err_code"));
    }

    @Test
    public void chinaumsCreateRecordsAnUnpaidPosOrder() {
        long channel = channel(jdbc, user[0], "chinaumsPayTransactionFactory", 2, 4);
        posTerminal(channel);
        JSONObject resp = call("/pay/chinaums/create?totalFee=8.00&terminalId=T{m}", user[0]);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String number = resp.getJSONObject("data").getString("chinaumsPayResult");
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where order_number = ?", number);
        assertEquals(user[1], ((Number) order.get("merchant_user_id")).longValue());
        assertEquals("8.00", order.get("amount").toString());
        assertEquals(0, ((Number) order.get("status")).intValue());
        assertEquals(channel, ((Number) order.get("pay_channel_id")).longValue());
        assertEquals("8.00", jdbc.queryForObject("select amt from in_order_chinaums_pay where order_id = ?", String.class, order.get("id")));
    }

    @Test
    public void chinaumsUpdateRecordsTheTerminalsPayment() {
        long channel = channel(jdbc, user[0], "chinaumsPayTransactionFactory", 2, 4);
        posTerminal(channel);
        String number = call("/pay/chinaums/create?totalFee=8.00&terminalId=T{m}", user[0]).getJSONObject("data").getString("chinaumsPayResult");
        JSONObject resp = call("/pay/chinaums/update?payOrderNumber={n}&terminalId=T{m}&resCode=00&amt=8.00&date=2026/03/01&time=10:20:30&transId=TX{m}",
                number, user[0], user[0]);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(1, resp.getJSONObject("data").getIntValue("status"));
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where order_number = ?", number);
        assertEquals(1, ((Number) order.get("status")).intValue());
        assertEquals("2026-03-01 10:20:30.0", order.get("pay_time").toString());
        assertEquals("TX" + user[0], jdbc.queryForObject("select trans_id from in_order_chinaums_pay where order_id = ?", String.class, order.get("id")));
    }

    @Test
    public void chinaumsUpdateOfAnUnknownOrderIsRefused() {
        JSONObject resp = call("/pay/chinaums/update?payOrderNumber=none{m}&terminalId=T1&resCode=00&amt=8.00", user[0]);
        assertEquals(resp.toJSONString(), Boolean.FALSE, resp.getBoolean("success"));
    }

    @Test
    public void chinaumsCreateNeedsATerminal() {
        JSONObject resp = call("/pay/chinaums/create?totalFee=8.00");
        assertEquals("设备码不能为空", resp.getString("err_msg"));
    }

    /** A Changjie merchant's order for the payer: waiting, opened at the channel (its stand-in, moved to the test's port), with the channel's payment URL. */
    @Test
    public void generateOrdersMakesAChangjieOrder() {
        long channel = changjie(jdbc, user[0], 1);
        String host = changjieServer(cjPay, "http://127.0.0.1:" + port);
        try {
            JSONObject resp = call("/pay/generate-orders?totalFee=4.40&channel=0");
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
            Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where id = ?", resp.getJSONObject("data").getLong("id"));
            assertEquals("4.40/0/" + channel, order.get("amount") + "/" + order.get("status") + "/" + order.get("pay_channel_id"));
            assertTrue(resp.toJSONString(), resp.getJSONObject("data").getString("qrcodeUrl").endsWith("orderNumber=" + order.get("order_number")));
        } finally {
            changjieServer(cjPay, host);
        }
    }

    @Test
    public void loginIsNeeded() {
        JSONObject resp = call(restTemplate, new HttpHeaders(), "/pay/account/create?totalFee=1&type=2");
        assertEquals("000006", resp.getString("err_code"));
    }
}
