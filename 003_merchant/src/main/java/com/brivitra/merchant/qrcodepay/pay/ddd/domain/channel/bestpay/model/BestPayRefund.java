/*
 * Records one refund sent through this channel, linking a RefundOrderId to the original order
 * numbers and the refund request number. The four-argument constructor stamps both times with the
 * current time, the six-argument one takes stored times as given, and the one-argument one sets
 * only the request number, leaving the rest null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class BestPayRefund extends Entity<BestPayRefundId> {

    private RefundOrderId orderRefundId;
    private String oldOrderNo;  //原交易成功后，返回的翼支付订单号
    private String oldOrderReqNo;  //原交易支付请求的订单号
    private String refundReqNo;  //退款请求号码

    private Date createTime;
    private Date updateTime;


    public BestPayRefund(String refundReqNo) {
        this.refundReqNo = refundReqNo;
    }

    public BestPayRefund(RefundOrderId orderRefundId, String oldOrderNo,String oldOrderReqNo, String refundReqNo) {
        this.orderRefundId  =   orderRefundId;
        this.oldOrderNo  =   oldOrderNo;
        this.oldOrderReqNo  =   oldOrderReqNo;
        this.refundReqNo  =   refundReqNo;
        // Two separate new Date() calls, so createTime and updateTime may differ by a millisecond.
        this.createTime  =   new Date();
        this.updateTime  =   new Date();
    }	

    public BestPayRefund(RefundOrderId orderRefundId, String oldOrderNo,String oldOrderReqNo, String refundReqNo, Date createTime, Date updateTime) {
        this.orderRefundId  =   orderRefundId;
        this.oldOrderNo  =   oldOrderNo;
        this.oldOrderReqNo  =   oldOrderReqNo;
        this.refundReqNo  =   refundReqNo;
        this.createTime  =   createTime;
        this.updateTime  =   updateTime;
    }
}
