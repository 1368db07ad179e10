/*
 * Holds the WeChat payment result recorded against a payment order: transaction id, payer openids
 * and subscription flags, bank and currency types, cash and coupon amounts, and the service
 * provider id. Fields are exposed through generated getters only. After construction, the two
 * editOrderWXPay overloads are the only way to change state, and each overwrites the transaction
 * id, openid and cash fee and refreshes updateTime.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Getter;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 微信支付订单
 */
@Getter
@AllArgsConstructor
public class OrderWXPay extends Entity<OrderWXPayId> {

    /**
     * 支付订单
     */
    private PayOrderId orderId;
    /**
     * 交易流水号
     */
    private String transactionId;

    /**
     * 提示信息
     */
    private String returnMsg;
    /**
     * 支付用户open_id
     */
    private String openid;
    /**
     * 是否关注公众号
     */
    private String isSubscribe;
    /**
     * 子商户支付用户open_id
     */
    private String subOpenid;
    /**
     * 子商户是否关注公众号
     */
    private String subIsSubscribe;
    /**
     * 付款银行
     */
    private String bankType;
    /**
     * 货币类型
     */
    private String feeType;
    /**
     * 现金支付货币类型
     */
    private String cashFeeType;
    /**
     * 现金支付金额
     */
    private BigDecimal cashFee;
    /**
     * 代金券或立减优惠金额
     */
    private BigDecimal couponFee;
    /**
     * 服务商
     */
    private IsvId wxIsvId;

    /**
     * Set to the current time by the short constructor and never changed by the edit methods.
     */
    private Date createTime;

    private Date updateTime;
    /**
     * 代金券使用数量
     */
    private Integer couponCount;
    /**
     * 微信立减活动
     */
    private String couponData;


    /**
     * Creates a new record with only the core payment fields. The entity id, return message,
     * subscription flags, currency types, coupon data and the remaining fields stay null.
     */
    public OrderWXPay(PayOrderId orderId, String transactionId, String openid, BigDecimal cashFee, IsvId wxIsvId) {
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.openid = openid;
        this.cashFee = cashFee;
        this.wxIsvId = wxIsvId;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Overwrites the core fields including the provider id. A null wxIsvId replaces the stored
     * one, unlike the three-argument overload, which keeps it.
     */
    public void editOrderWXPay(String transactionId, String openid, BigDecimal cashFee, IsvId wxIsvId) {
        this.transactionId = transactionId;
        this.openid = openid;
        this.cashFee = cashFee;
        this.wxIsvId = wxIsvId;
        updateTime = new Date();
    }

    /**
     * Same as the overload above but leaves wxIsvId untouched, for updates that do not change the
     * provider.
     */
    public void editOrderWXPay(String transactionId, String openid, BigDecimal cashFee) {
        this.transactionId = transactionId;
        this.openid = openid;
        this.cashFee = cashFee;
        updateTime = new Date();
    }

    public OrderWXPay(OrderWXPayId orderWXPayId, PayOrderId orderId, String transactionId, String returnMsg,
                      String openid, String isSubscribe, String subOpenid, String subIsSubscribe, String bankType,
                      String feeType, String cashFeeType, BigDecimal cashFee, BigDecimal couponFee, IsvId wxIsvId,
                      Date createTime, Date updateTime, Integer couponCount, String couponData) {
        // Rebuilds a stored record with its id and both timestamps taken from the caller rather
        // than the clock.
        setId(orderWXPayId);
        this.orderId = orderId;
        this.transactionId = transactionId;
        this.returnMsg = returnMsg;
        this.openid = openid;
        this.isSubscribe = isSubscribe;
        this.subOpenid = subOpenid;
        this.subIsSubscribe = subIsSubscribe;
        this.bankType = bankType;
        this.feeType = feeType;
        this.cashFeeType = cashFeeType;
        this.cashFee = cashFee;
        this.couponFee = couponFee;
        this.wxIsvId = wxIsvId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.couponCount = couponCount;
        this.couponData = couponData;
    }
}
