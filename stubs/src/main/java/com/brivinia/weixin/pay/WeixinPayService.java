// Stand-in for the maker's weixin-pay library: the WeChat Pay service-provider API, run in process on
// the gateway's in-memory orders (amounts in fen); answers are signed with the account's key (MD5).
package com.brivinia.weixin.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.common.WeixinApiProxyException;
import com.brivinia.weixin.pay.protocol.*;
import com.brivitra.polypay.PolyGateway;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeixinPayService {

    /** Fen taken (consumed) from each deposit order. */
    private static final Map<String, Integer> CONSUMED = new ConcurrentHashMap<>();

    private final Configuration configuration;

    private WeixinPayService(Configuration configuration) {
        this.configuration = configuration;
    }

    public static WeixinPayService getInstance(Configuration configuration)
            throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        return new WeixinPayService(configuration);
    }

    /** With the client certificate (PKCS#12, opened with the account's certificate password). */
    public static WeixinPayService getInstance(Configuration configuration, byte[] certFile)
            throws UnrecoverableKeyException, IOException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (certFile != null) {
            char[] password = String.valueOf(configuration.getCertPassword()).toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try {
                keyStore.load(new ByteArrayInputStream(certFile), password);
            } catch (CertificateException e) {
                throw new IOException(e);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            // The SSL context is built here and then dropped. The certificate is therefore only
            // checked to open with its password and is never used on a connection. WeChat Pay
            // requires it on calls such as refunds and reversals.
            SSLContext.getInstance("TLS").init(kmf.getKeyManagers(), null, null);
        }
        return new WeixinPayService(configuration);
    }

    public MicropayResp micropay(MicropayReq req) throws WeixinApiProxyException {
        return call(req, MicropayResp.class, r -> PolyGateway.pay(r.getString("out_trade_no"), fen(r, "total_fee"), r.getString("auth_code")), "trade_type", "MICROPAY");
    }

    public FacePayResp facePay(FacePayReq req) throws WeixinApiProxyException {
        return call(req, FacePayResp.class, r -> PolyGateway.pay(r.getString("out_trade_no"), fen(r, "total_fee"), r.getString("face_code")), "trade_type", "FACEPAY");
    }

    public DepositMicropayResp depositMicropay(DepositMicropayReq req) throws WeixinApiProxyException {
        return call(req, DepositMicropayResp.class, r -> PolyGateway.pay(r.getString("out_trade_no"), fen(r, "total_fee"), r.getString("auth_code")), "trade_type", "MICROPAY");
    }

    public DepositFacepayResp depositFacepay(DepositFacepayReq req) throws WeixinApiProxyException {
        return call(req, DepositFacepayResp.class, r -> PolyGateway.pay(r.getString("out_trade_no"), fen(r, "total_fee"), r.getString("face_code")), "trade_type", "FACEPAY");
    }

    public UnifiedorderResp unifiedorder(UnifiedorderReq req) throws WeixinApiProxyException {
        return PolyGateway.answer(UnifiedorderResp.class, unifiedorder((JSONObject) JSON.toJSON(req)));
    }

    /** A unified order from the request's fields: the signed answer by WeChat's field names (WeixinPayApiController's XML). */
    public Map<String, Object> unifiedorder(JSONObject req) throws WeixinApiProxyException {
        return signed(req, r -> PolyGateway.open(r.getString("out_trade_no"), fen(r, "total_fee"),
                r.getString("sub_openid") != null ? r.getString("sub_openid") : r.getString("openid")), "trade_type", req.getString("trade_type"));
    }

    public OrderqueryResp orderquery(OrderqueryReq req) throws WeixinApiProxyException {
        return call(req, OrderqueryResp.class, this::find);
    }

    public FacePayQueryResp facePayQuery(FacePayQueryReq req) throws WeixinApiProxyException {
        return call(req, FacePayQueryResp.class, this::find);
    }

    public DepositOrderqueryResp depositOrderquery(DepositOrderqueryReq req) throws WeixinApiProxyException {
        return call(req, DepositOrderqueryResp.class, this::find);
    }

    public ReverseResp reverse(ReverseReq req) throws WeixinApiProxyException {
        return call(req, ReverseResp.class, r -> PolyGateway.close(find(r).getOrderNumber()), "recall", "N");
    }

    public FacePayReverseResp facePayReverse(FacePayReverseReq req) throws WeixinApiProxyException {
        return call(req, FacePayReverseResp.class, r -> PolyGateway.close(find(r).getOrderNumber()), "recall", "N");
    }

    public DepositReverseResp depositReverse(DepositReverseReq req) throws WeixinApiProxyException {
        return call(req, DepositReverseResp.class, r -> PolyGateway.close(find(r).getOrderNumber()), "recall", "N");
    }

    /** Takes part (or all) of a deposit; the rest goes back to the payer. */
    public DepositConsumeResp depositConsume(DepositConsumeReq req) throws WeixinApiProxyException {
        return call(req, DepositConsumeResp.class, r -> {
            PolyGateway.Order o = find(r);
            int consume = r.getIntValue("consume_fee");
            if (!o.isPaid() || consume <= 0 || consume > PolyGateway.fen(o.getAmount())) {
                throw new PolyGateway.Refused("consume fee " + consume + " is not within the deposit");
            }
            CONSUMED.put(o.getOrderNumber(), consume);
            return o;
        });
    }

    public RefundResp refund(RefundReq req) throws WeixinApiProxyException {
        return call(req, RefundResp.class, this::refund, "out_refund_no", req.getOut_refund_no());
    }

    public DepositRefundResp depositRefund(DepositRefundReq req) throws WeixinApiProxyException {
        return call(req, DepositRefundResp.class, this::refund, "out_refund_no", req.getOut_refund_no());
    }

    public RefundQueryResp refundquery(RefundQueryReq req, Integer offset) throws WeixinApiProxyException {
        RefundQueryResp resp = call(req, RefundQueryResp.class, this::findByRefund);
        PolyGateway.Order o = orderOf(resp.getOut_trade_no());
        if (o != null) {
            List<RefundData> list = new ArrayList<>();
            int from = offset == null ? 0 : offset;
            int i = 0;
            for (Map.Entry<String, BigDecimal> e : o.getRefunds().entrySet()) {
                if (i++ < from) {
                    continue;
                }
                RefundData d = PolyGateway.answer(RefundData.class, refundView(o, e.getKey()));
                list.add(d);
            }
            resp.setRefundData(list);
            resp.setRefund_count(String.valueOf(list.size()));
            resp.setTotal_refund_count(String.valueOf(o.getRefunds().size()));
            if (list.isEmpty()) {
                // as WeChat answers a query that finds no refund
                resp.setResult_code("FAIL");
                resp.setErr_code("REFUNDNOTEXIST");
            }
        }
        return resp;
    }

    public DepositRefundQueryResp depositRefundQuery(DepositRefundQueryReq req) throws WeixinApiProxyException {
        return call(req, DepositRefundQueryResp.class, this::findByRefund);
    }

    public GetWxPayFaceAuthInfoResp getWxPayFaceAuthInfo(GetWxPayFaceAuthInfoReq req) throws WeixinApiProxyException {
        JSONObject r = (JSONObject) JSON.toJSON(req);
        if (r.getString("rawdata") == null || r.getString("store_id") == null) {
            return PolyGateway.answer(GetWxPayFaceAuthInfoResp.class, PolyGateway.fields("return_code", "FAIL", "return_msg", "rawdata and store_id are required"));
        }
        // The authinfo here is this account's own signature over the request fields, made in
        // process. WeChat Pay issues authinfo from its servers for the face-payment SDK.
        String authinfo = PolyGateway.sign(r, configuration.getKey());
        return PolyGateway.answer(GetWxPayFaceAuthInfoResp.class, PolyGateway.fields("return_code", "SUCCESS", "return_msg", "OK",
                "authinfo", authinfo, "expires_in", 3600));
    }

    public GetsignkeyResp getsignkey(GetsignkeyReq req) throws WeixinApiProxyException {
        return PolyGateway.answer(GetsignkeyResp.class, PolyGateway.fields("return_code", "SUCCESS", "return_msg", "OK", "mch_id", req.getMch_id(),
                "sandbox_signkey", PolyGateway.md5(req.getMch_id() + configuration.getKey()).toUpperCase()));
    }

    /** There is no settled bill in process: the header line alone. */
    public String downloadbill(DownloadbillReq req) throws WeixinApiProxyException {
        if (req.getBill_date() == null) {
            throw new WeixinApiProxyException("bill_date is required");
        }
        // Only the header row comes back, even for a day with payments. WeChat Pay's bill download
        // also gives one row per transaction and ends with summary lines.
        return "交易时间,公众账号ID,商户号,子商户号,设备号,微信订单号,商户订单号,用户标识,交易类型,交易状态,付款银行,货币种类,应结订单金额,代金券金额,微信退款单号,商户退款单号,退款金额\n";
    }

    private PolyGateway.Order find(JSONObject r) {
        return PolyGateway.find(r.getString("out_trade_no"), r.getString("transaction_id"));
    }

    private PolyGateway.Order findByRefund(JSONObject r) {
        String refundNo = r.getString("out_refund_no");
        return refundNo != null ? PolyGateway.byRefund(refundNo) : find(r);
    }

    private PolyGateway.Order refund(JSONObject r) {
        PolyGateway.Order o = find(r);
        return PolyGateway.refund(o.getOrderNumber(), r.getString("out_refund_no"), PolyGateway.ofFen(r.getString("refund_fee") != null ? r.getString("refund_fee") : r.getString("total_fee")));
    }

    private static PolyGateway.Order orderOf(String orderNumber) {
        try {
            return orderNumber == null ? null : PolyGateway.find(orderNumber);
        } catch (PolyGateway.Refused e) {
            return null;
        }
    }

    private static BigDecimal fen(JSONObject r, String name) {
        return PolyGateway.ofFen(r.getString(name));
    }

    private Map<String, Object> refundView(PolyGateway.Order o, String refundNo) {
        int refundFee = PolyGateway.fen(o.getRefunds().get(refundNo));
        return PolyGateway.fields("out_refund_no", refundNo, "refund_id", o.refundId(refundNo), "refund_fee", refundFee,
                "settlement_refund_fee", refundFee, "cash_refund_fee", refundFee, "coupon_refund_fee", 0, "coupon_refund_count", 0,
                "refund_status", "SUCCESS", "refund_channel", "ORIGINAL");
    }

    /** Runs one API call: the request as the wire would carry it, the order it touches, the signed answer. */
    private <T> T call(Object req, Class<T> type, Function<JSONObject, PolyGateway.Order> action, Object... more) throws WeixinApiProxyException {
        return PolyGateway.answer(type, signed((JSONObject) JSON.toJSON(req), action, more));
    }

    private Map<String, Object> signed(JSONObject r, Function<JSONObject, PolyGateway.Order> action, Object... more) throws WeixinApiProxyException {
        if (configuration == null || configuration.getKey() == null) {
            throw new WeixinApiProxyException("the account has no API key");
        }
        Map<String, Object> answer = PolyGateway.fields("return_code", "SUCCESS", "return_msg", "OK",
                "appid", configuration.getAppId(), "mch_id", configuration.getMchId(), "sub_mch_id", r.getString("sub_mch_id"),
                "sub_appid", r.getString("sub_appid"), "nonce_str", PolyGateway.md5(String.valueOf(System.nanoTime())).substring(0, 32));
        try {
            PolyGateway.Order o = action.apply(r);
            int total = PolyGateway.fen(o.getAmount());
            Integer consumed = CONSUMED.get(o.getOrderNumber());
            String refundNo = r.getString("out_refund_no");
            answer.putAll(PolyGateway.fields("result_code", "SUCCESS", "out_trade_no", o.getOrderNumber(), "transaction_id", o.getTradeNo(),
                    "prepay_id", o.getTradeNo(), "total_fee", total, "cash_fee", total, "settlement_total_fee", total, "coupon_fee", 0,
                    "fee_type", "CNY", "cash_fee_type", "CNY", "trade_state", o.getState(), "trade_state_desc", o.getState(),
                    "openid", o.getPayer(), "sub_openid", o.getPayer(), "is_subscribe", "N", "sub_is_subscribe", "N", "bank_type", "OTHERS",
                    "time_end", PolyGateway.time(o.getPayTime(), "yyyyMMddHHmmss"), "consume_fee", consumed,
                    "refund_fee", o.getRefunded().signum() > 0 ? PolyGateway.fen(o.getRefunded()) : null));
            if (refundNo != null && o.getRefunds().containsKey(refundNo)) {
                answer.putAll(refundView(o, refundNo));
            }
        } catch (PolyGateway.Refused e) {
            answer.putAll(PolyGateway.fields("result_code", "FAIL", "err_code", e.getMessage().contains("does not exist") ? "ORDERNOTEXIST" : "PARAM_ERROR",
                    "err_code_des", e.getMessage()));
        }
        for (int i = 0; i + 1 < more.length; i += 2) {
            answer.put(String.valueOf(more[i]), more[i + 1]);
        }
        answer.put("sign", PolyGateway.sign(answer, configuration.getKey()));
        return answer;
    }
}
