/*
 * Holds one payment order's record on a channel as a domain entity: the linked pay order id,
 * request and transaction serial numbers, amount, split details, customer and payer identifiers,
 * the response code and message, timestamps and a version string. Fields are set only through
 * constructors and read through getters, so an instance does not change after construction. One
 * constructor takes just the order id, main transaction serial and amount. The other two take
 * every field, and only one of those also assigns the entity's identity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.util.Date;

/**
 * Amounts, dates and the version are kept as strings exactly as passed in; nothing here parses or
 * checks them.
 */
public class OrderBestPay extends Entity<OrderBestPayId> {
    //订单id
    private PayOrderId orderId;
    //交易单系统流水号
    private String orderSeq;
    //原订单系统请求流水号
    private String orderReqTranSeq;
    //原订单请求时间
    private String orderReqTime;
    //订单金额
    private String orderAmt;
    /** 分账信息 */
    private String divDetails;
    //交易日期，交易执行日期
    private String tranDate;
    //主交易流水号
    private String upTranSeq;
    /** 客户号 */
    private String customerId;
    //响应代码
    private String returnCode;
    //响应描述
    private String returnMsg;
    //创建时间
    private Date createTime;
    //修改时间
    private Date updateTime;
    //乐观锁版本号
    private String version;
    /** 支付方支付号 */
    private String buyerLogon;


    /**
     * Minimal constructor: sets only the order id, main transaction serial and amount, leaving
     * every other field null and no identity assigned.
     */
    public OrderBestPay(
        PayOrderId orderId,
        String upTranSeq,
        String orderAmt
    ) {
        this.orderId = orderId;
        this.upTranSeq = upTranSeq;
        this.orderAmt = orderAmt;
    }

    /**
     * 创建AggregateId
     * @param orderSeq 订单流水
     */
    public OrderBestPay(OrderBestPayId orderBestPayId, PayOrderId orderId, String orderSeq, String orderReqTranSeq, String orderReqTime, String orderAmt
            , String divDetails, String tranDate, String upTranSeq, String customerId, String returnCode, String returnMsg
            , Date createTime, Date updateTime, String version, String buyerLogon) {
        // Identity is stored through the inherited setter rather than in a field of this class.
        setId(orderBestPayId);
        this.orderId = orderId;
        this.orderSeq = orderSeq;
        this.orderReqTranSeq = orderReqTranSeq;
        this.orderReqTime = orderReqTime;
        this.orderAmt = orderAmt;
        this.divDetails = divDetails;
        this.tranDate = tranDate;
        this.upTranSeq = upTranSeq;
        this.customerId = customerId;
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.version = version;
        this.buyerLogon = buyerLogon;
    }

    /**
     * Only getters exist, with no setters, so changing a stored value means building a new
     * instance.
     */
    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getOrderReqTranSeq() {
        return orderReqTranSeq;
    }

    public String getOrderReqTime() {
        return orderReqTime;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getDivDetails() {
        return divDetails;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getUpTranSeq() {
        return upTranSeq;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getVersion() {
        return version;
    }

    public String getBuyerLogon() {
        return buyerLogon;
    }

    /**
     * 创建Entity ()
     * @param orderSeq 订单流水
     */
    public OrderBestPay(PayOrderId orderId, String orderSeq, String orderReqTranSeq, String orderReqTime, String orderAmt
            , String divDetails, String tranDate, String upTranSeq, String customerId, String returnCode
            , String returnMsg, Date createTime, Date updateTime, String version, String buyerLogon){
        // Takes the same fields in the same order as the identity-taking constructor, minus the
        // id, so the identity stays unset here.
        this.orderId = orderId;
        this.orderSeq = orderSeq;
        this.orderReqTranSeq = orderReqTranSeq;
        this.orderReqTime = orderReqTime;
        this.orderAmt = orderAmt;
        this.divDetails = divDetails;
        this.tranDate = tranDate;
        this.upTranSeq = upTranSeq;
        this.customerId = customerId;
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.version = version;
        this.buyerLogon = buyerLogon;
    }



}
