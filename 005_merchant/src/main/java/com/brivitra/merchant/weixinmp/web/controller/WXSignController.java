/*
 * Runs a fixed sequence of calls against the WeChat Pay sandbox for one sub-merchant whenever
 * /wx-sign-test is requested. The steps are: fetch a sandbox sign key, download a bill, make two
 * micropay payments each followed by an order query, then place two unified orders each followed
 * by a query. The second payment and the second unified order are also refunded and
 * refund-queried. wxPublicTags stores the request's sub-merchant id in a static field, builds the
 * shared Configuration through beforeTest, then calls the tests in order, and every test reads
 * both fields. Each test after the first fetches a fresh sandbox key and switches the
 * configuration to sandbox mode before its own calls. Most responses are not inspected, and an
 * exception from any call stops the sequence.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxy;
import com.brivinia.weixin.pay.protocol.DownloadbillReq;
import com.brivinia.weixin.pay.protocol.GetsignkeyReq;
import com.brivinia.weixin.pay.protocol.GetsignkeyResp;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryReq;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryReq;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundReq;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.brivinia.weixin.pay.protocol.UnifiedorderReq;
import com.brivinia.weixin.pay.protocol.UnifiedorderResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * There is no class-level mapping, so /wx-sign-test resolves from the application root.
 */
@Controller
public class WXSignController {

    /**
     * Slf4j
     */
    private static final Logger log = LoggerFactory.getLogger(WXSignController.class);

    /**
     * This stays null until beforeTest runs; sandboxMode changes it in place, so the state left by
     * one test carries into the next.
     */
    private Configuration configuration;

    /**
     * Being static, the value is shared by every instance; it holds the latest request's subMchId
     * and is copied into each request's sub_mch_id.
     */
    private static String SUB_MCH_ID = "";

    /**
     * Despite its name, this handler runs the whole sandbox sequence. synchronized makes one run
     * on this instance finish before the next starts, because each run overwrites SUB_MCH_ID and
     * configuration, which the tests read.
     */
    @RequestMapping(value = "/wx-sign-test", produces = "application/json")
    @ResponseBody
    public synchronized Response wxPublicTags(String subMchId) throws Exception{
        // This must come before the tests, because every request built below takes its sub_mch_id
        // from this field.
        SUB_MCH_ID = subMchId;
        // beforeTest has to run first, since each test dereferences configuration and it is null
        // until then.
        this.beforeTest();
        this.testGetsignkey();
        this.testDownloadbill();
        this.testMicropay1();
        this.testMicropay2();
        this.testUnifiedorderReq();
        this.testUnifiedorderReq2();
        // Reached only when every step above returned; otherwise the exception propagates and the
        // caller gets no success Response.
        return new Response(true);
    }

    /**
     * Loads the ISV settings stored under key 1L in Dictionary.WXIsv. It builds a new
     * Configuration from the app id, merchant id, app key, local path and certificate password,
     * replacing any earlier one along with its sandbox state.
     */
    public void beforeTest(){
        MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(1L);

        this.configuration = new Configuration(merchantWXIsvCommon.getAppId(),
                merchantWXIsvCommon.getMchId(),merchantWXIsvCommon.getAppKey(),
                merchantWXIsvCommon.getLocalPath(),merchantWXIsvCommon.getCertPassword());
    }

    public void testGetsignkey() throws Exception {
        // Only fetches and logs the sandbox key; unlike the later tests it never calls
        // sandboxMode, so the configuration stays as beforeTest built it.
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        // Every request in this class uses this same fixed nonce.
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        log.info(resp.getSandbox_signkey());
    }

    public void testDownloadbill() throws Exception {
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        // Puts the shared configuration into sandbox mode with the key just fetched; each later
        // test repeats this fetch-and-switch before its own calls.
        this.configuration.sandboxMode(resp.getSandbox_signkey());

        DownloadbillReq downloadbillReq = new DownloadbillReq();
        downloadbillReq.setAppid(this.configuration.getAppId());
        downloadbillReq.setMch_id(this.configuration.getMchId());
        downloadbillReq.setSub_mch_id(SUB_MCH_ID);
        downloadbillReq.setNonce_str("123456");
        // The bill type and bill date are fixed and do not depend on the request.
        downloadbillReq.setBill_type("ALL");
        downloadbillReq.setBill_date("20161003");

        // This overload takes no response class, so the bill content is neither parsed nor kept;
        // only the log line below records that the call returned.
        apiProxy.post("https://api.mch.weixin.qq.com/pay/downloadbill", downloadbillReq);

        log.info("testDownloadbill");
    }

    public void testMicropay1() throws Exception{
        // Pays order "abc" through micropay, then queries it; both requests carry the same
        // out_trade_no, and that shared value identifies the order being queried.
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        this.configuration.sandboxMode(resp.getSandbox_signkey());

        MicropayReq micropayReq = new MicropayReq();
        micropayReq.setAppid(this.configuration.getAppId());
        micropayReq.setMch_id(this.configuration.getMchId());
        micropayReq.setSub_mch_id(SUB_MCH_ID);
        micropayReq.setNonce_str("123456");
        micropayReq.setBody("test");
        // The order number is fixed, so every run submits the same out_trade_no.
        micropayReq.setOut_trade_no("abc");
        micropayReq.setTotal_fee("501");
        micropayReq.setSpbill_create_ip("127.0.0.1");
        micropayReq.setAuth_code("130128610333234042");

        // The payment response is parsed into MicropayResp but not inspected, so the order query
        // runs whatever it reports.
        apiProxy.post("https://api.mch.weixin.qq.com/pay/micropay", micropayReq, MicropayResp.class);

        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setAppid(this.configuration.getAppId());
        orderqueryReq.setMch_id(this.configuration.getMchId());
        orderqueryReq.setSub_mch_id(SUB_MCH_ID);
        orderqueryReq.setNonce_str("123456");
        orderqueryReq.setOut_trade_no("abc");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/orderquery", orderqueryReq, OrderqueryResp.class);

        log.info("testMicropay1");
    }

    //使用第二个商户订单号进行退款
    public void testMicropay2() throws Exception{
        // Follows the same flow as testMicropay1 with order "abcd" and fee "502", then adds a
        // refund and a refund query. The refund reuses "abcd" with refund_fee equal to total_fee
        // (502 and 502), and the query pairs "abcd" with refund number "abcdefg".
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        this.configuration.sandboxMode(resp.getSandbox_signkey());

        MicropayReq micropayReq = new MicropayReq();
        micropayReq.setAppid(this.configuration.getAppId());
        micropayReq.setMch_id(this.configuration.getMchId());
        micropayReq.setSub_mch_id(SUB_MCH_ID);
        micropayReq.setNonce_str("123456");
        micropayReq.setBody("test");
        micropayReq.setOut_trade_no("abcd");
        micropayReq.setTotal_fee("502");
        micropayReq.setSpbill_create_ip("127.0.0.1");
        micropayReq.setAuth_code("130128610333234042");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/micropay", micropayReq, MicropayResp.class);

        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setAppid(this.configuration.getAppId());
        orderqueryReq.setMch_id(this.configuration.getMchId());
        orderqueryReq.setSub_mch_id(SUB_MCH_ID);
        orderqueryReq.setNonce_str("123456");
        orderqueryReq.setOut_trade_no("abcd");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/orderquery", orderqueryReq, OrderqueryResp.class);

        //退款
        RefundReq refundReq = new RefundReq();
        refundReq.setAppid(this.configuration.getAppId());
        refundReq.setMch_id(this.configuration.getMchId());
        refundReq.setSub_mch_id(SUB_MCH_ID);
        refundReq.setNonce_str("123456");
        refundReq.setOut_trade_no("abcd");
        // This refund number must match the out_refund_no in the refund query below, or the query
        // would look up a different refund.
        refundReq.setOut_refund_no("abcdefg");
        refundReq.setTotal_fee("502");
        refundReq.setRefund_fee("502");

        // Unlike the other calls in this test, the refund is posted to the secapi path.
        apiProxy.post("https://api.mch.weixin.qq.com/secapi/pay/refund", refundReq, RefundResp.class);

        //退款查询
        RefundQueryReq refundQueryReq = new RefundQueryReq();
        refundQueryReq.setAppid(this.configuration.getAppId());
        refundQueryReq.setMch_id(this.configuration.getMchId());
        refundQueryReq.setSub_mch_id(SUB_MCH_ID);
        refundQueryReq.setNonce_str("123456");
        refundQueryReq.setOut_trade_no("abcd");
        refundQueryReq.setOut_refund_no("abcdefg");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/refundquery", refundQueryReq, RefundQueryResp.class);

        log.info("testMicropay2");
    }

    public void testUnifiedorderReq() throws Exception{
        // Places NATIVE order "abcde1" for fee "551" with a notify URL, waits, then queries the
        // same out_trade_no; no refund follows.
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        this.configuration.sandboxMode(resp.getSandbox_signkey());

        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();
        unifiedorderReq.setAppid(this.configuration.getAppId());
        unifiedorderReq.setMch_id(this.configuration.getMchId());
        unifiedorderReq.setSub_mch_id(SUB_MCH_ID);
        unifiedorderReq.setNonce_str("123456");
        unifiedorderReq.setBody("test");
        unifiedorderReq.setOut_trade_no("abcde1");
        unifiedorderReq.setSpbill_create_ip("127.0.0.1");
        unifiedorderReq.setTotal_fee("551");
        unifiedorderReq.setTrade_type("NATIVE");
        unifiedorderReq.setNotify_url("http://www.pay-notify.example");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/unifiedorder", unifiedorderReq, UnifiedorderResp.class);

        // The sleep runs on the request thread. With the same pause in testUnifiedorderReq2, a
        // full run holds the request, and this instance's lock, for at least 12 seconds.
        Thread.sleep(6000);

        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setAppid(this.configuration.getAppId());
        orderqueryReq.setMch_id(this.configuration.getMchId());
        orderqueryReq.setSub_mch_id(SUB_MCH_ID);
        orderqueryReq.setNonce_str("123456");
        orderqueryReq.setOut_trade_no("abcde1");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/orderquery", orderqueryReq, OrderqueryResp.class);

        log.info("testUnifiedorderReq");
    }


    //使用第二个商户订单号进行退款
    public void testUnifiedorderReq2() throws Exception{
        // Mirrors testUnifiedorderReq with order "abcded" and fee "552", then refunds all 552
        // under refund number "abcdefghijk" and queries that refund.
        WeixinApiProxy apiProxy = new WeixinApiProxy(this.configuration);

        GetsignkeyReq req = new GetsignkeyReq();
        req.setMch_id(this.configuration.getMchId());
        req.setNonce_str("123456");

        GetsignkeyResp resp = apiProxy.post("https://api.mch.weixin.qq.com/sandboxnew/pay/getsignkey", req, GetsignkeyResp.class);
        this.configuration.sandboxMode(resp.getSandbox_signkey());

        UnifiedorderReq unifiedorderReq = new UnifiedorderReq();
        unifiedorderReq.setAppid(this.configuration.getAppId());
        unifiedorderReq.setMch_id(this.configuration.getMchId());
        unifiedorderReq.setSub_mch_id(SUB_MCH_ID);
        unifiedorderReq.setNonce_str("123456");
        unifiedorderReq.setBody("test");
        unifiedorderReq.setOut_trade_no("abcded");
        unifiedorderReq.setSpbill_create_ip("127.0.0.1");
        unifiedorderReq.setTotal_fee("552");
        unifiedorderReq.setTrade_type("NATIVE");
        unifiedorderReq.setNotify_url("http://www.pay-notify.example");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/unifiedorder", unifiedorderReq, UnifiedorderResp.class);

        Thread.sleep(6000);

        OrderqueryReq orderqueryReq = new OrderqueryReq();
        orderqueryReq.setAppid(this.configuration.getAppId());
        orderqueryReq.setMch_id(this.configuration.getMchId());
        orderqueryReq.setSub_mch_id(SUB_MCH_ID);
        orderqueryReq.setNonce_str("123456");
        orderqueryReq.setOut_trade_no("abcded");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/orderquery", orderqueryReq, OrderqueryResp.class);

        //进行退款
        RefundReq refundReq = new RefundReq();
        refundReq.setAppid(this.configuration.getAppId());
        refundReq.setMch_id(this.configuration.getMchId());
        refundReq.setSub_mch_id(SUB_MCH_ID);
        refundReq.setNonce_str("123456");
        refundReq.setOut_trade_no("abcded");
        // This differs from testMicropay2's "abcdefg", so the two refunds in one run never share
        // an out_refund_no.
        refundReq.setOut_refund_no("abcdefghijk");
        refundReq.setTotal_fee("552");
        refundReq.setRefund_fee("552");

        apiProxy.post("https://api.mch.weixin.qq.com/secapi/pay/refund", refundReq, RefundResp.class);

        //退款查询
        RefundQueryReq refundQueryReq = new RefundQueryReq();
        refundQueryReq.setAppid(this.configuration.getAppId());
        refundQueryReq.setMch_id(this.configuration.getMchId());
        refundQueryReq.setSub_mch_id(SUB_MCH_ID);
        refundQueryReq.setNonce_str("123456");
        refundQueryReq.setOut_trade_no("abcded");
        refundQueryReq.setOut_refund_no("abcdefghijk");

        apiProxy.post("https://api.mch.weixin.qq.com/pay/refundquery", refundQueryReq, RefundQueryResp.class);


        // This is the last step of the sequence; reaching it means every post in every test
        // returned without throwing.
        log.info("testUnifiedorderReq2");
    }


}
