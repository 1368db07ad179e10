/*
 * Contract for WeChat Pay operations: charging with a payment code, refunding, reversing, and
 * querying orders and refunds. Every call takes a MerchantWXIsvCommon settings object, so one
 * implementation can serve different merchant configurations.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal;

import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.brivinia.weixin.pay.protocol.ReverseResp;

import java.math.BigDecimal;

public interface WXPayInterface {
    MicropayResp wxPay(MicropayReq param, MerchantWXIsvCommon isvcomm);

    /**
     * Takes both the order total and the refund amount, and identifies the original order by
     * transaction_id and out_trade_no, with out_refund_no naming this refund.
     */
    RefundResp wxPayRefund(String transaction_id, String out_refund_no, String appId, BigDecimal totalFee, BigDecimal refundFee,String out_trade_no, MerchantWXIsvCommon isvcomm);

    ReverseResp wxPayReverse(String out_trade_no,String out_refund_no,String appId, MerchantWXIsvCommon isvcomm);

    OrderqueryResp wxPayOrderQuery(String transaction_id,String out_refund_no,String appId, MerchantWXIsvCommon isvcomm);

    RefundQueryResp wxPayRefundQuery(String out_trade_no,String out_refund_no,String appId, MerchantWXIsvCommon isvcomm);
}
