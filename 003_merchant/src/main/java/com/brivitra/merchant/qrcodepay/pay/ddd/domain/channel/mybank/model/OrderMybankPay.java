/*
 * Holds the MY_BANK channel details kept for one pay order, keyed by OrderMybankPayId. These
 * include the order numbers, channel description, paying bank, coupon fee, credit flag, device IP
 * and timestamps. The constructors cover different stages. The id-bearing one rebuilds a stored
 * row with the given timestamps. The others create new rows stamped with the current time, down to
 * an IP-only placeholder saved before the channel call. The editOrderMybankPay overloads each
 * overwrite a different subset of fields, and only some of them touch the timestamps, so callers
 * must pick the overload whose side effects they want.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 交易订单支付网商信息表
 */
public class OrderMybankPay extends Entity<OrderMybankPayId> {

    //交易订单id
    private PayOrderId orderId;
    //订单号
    private String orderNumber;
    //网商订单号
    private String mybankOrderNo;
    //支付渠道描述
    private String payChlDesc;
    /**
     * Filled from the channel response's getMrkInfo in MybankWxMicroPayTransaction.
     */
    private String mrkInfo;
    //付款银行
    private String bankType;
    //用户立减金额
    private BigDecimal couponFee;
    //是否信用支付
    private String credit;

    /** 创建时间 */
    private Date createTime;

    /** 修改时间 */
    private Date updateTime;

    /** 设备创建ip */
    private String deviceCreateIp;

    /**
     * Only this constructor sets the entity id; it keeps the given createTime and updateTime
     * instead of stamping new ones.
     */
    public OrderMybankPay(OrderMybankPayId orderMybankPayId, PayOrderId orderId, String orderNumber, String mybankOrderNo,
                          String payChlDesc, String mrkInfo, String bankType, BigDecimal couponFee, String credit,
                          Date createTime,Date updateTime,String deviceCreateIp) {
        this.setId(orderMybankPayId);
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.deviceCreateIp = deviceCreateIp;
    }

    /**
     * Builds a new record from a channel reply, with both timestamps set to now and no id
     * assigned.
     */
    public OrderMybankPay(PayOrderId orderId, String orderNumber, String mybankOrderNo, String payChlDesc,
                          String mrkInfo, String bankType, BigDecimal couponFee, String credit,String deviceCreateIp) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }

    /**
     * Placeholder used before the channel call: only the order id, IP and timestamps are set, and
     * every channel field stays null until an edit fills it.
     */
    public OrderMybankPay(String deviceCreateIp,PayOrderId orderId) {
        this.orderId = orderId;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }

    /**
     * Same as the full new-record constructor but leaves payChlDesc and mrkInfo null.
     */
    public OrderMybankPay(PayOrderId orderId, String orderNumber, String mybankOrderNo,  String bankType, BigDecimal couponFee, String credit,String deviceCreateIp) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }

    /**
     * Leaves the device IP and every channel field null.
     */
    public OrderMybankPay(PayOrderId orderId,String orderNumber) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * Keeps orderNumber and createTime and refreshes updateTime; payChlDesc and mrkInfo are not
     * touched.
     */
    public void editOrderMybankPay(String mybankOrderNo, String bankType, BigDecimal couponFee, String credit,
                                   String deviceCreateIp) {
        this.mybankOrderNo = mybankOrderNo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }

    /**
     * Overwrites every channel field and resets createTime as well as updateTime, so the original
     * creation time is lost on each call.
     */
    public void editOrderMybankPay(String orderNumber,String mybankOrderNo, String payChlDesc,
                                   String mrkInfo, String bankType, BigDecimal couponFee, String credit,String deviceCreateIp) {
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }
    /**
     * Changes only the coupon fee and credit flag, and leaves updateTime unchanged.
     */
    public void editOrderMybankPay(BigDecimal couponFee, String credit) {
        this.couponFee = couponFee;
        this.credit = credit;
    }

    /**
     * Like the eight-argument edit without payChlDesc and mrkInfo; it also resets createTime.
     */
    public void editOrderMybankPay(String orderNumber,String mybankOrderNo,  String bankType, BigDecimal couponFee, String credit,String deviceCreateIp) {
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.deviceCreateIp = deviceCreateIp;
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getMybankOrderNo() {
        return mybankOrderNo;
    }

    public String getPayChlDesc() {
        return payChlDesc;
    }

    public String getMrkInfo() {
        return mrkInfo;
    }

    public String getBankType() {
        return bankType;
    }

    public BigDecimal getCouponFee() {
        return couponFee;
    }

    public String getCredit() {
        return credit;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getDeviceCreateIp() {
        return deviceCreateIp;
    }

    /**
     * Takes explicit timestamps like the id-bearing constructor but leaves the id unset.
     */
    public OrderMybankPay(PayOrderId orderId, String orderNumber, String mybankOrderNo, String payChlDesc, String mrkInfo, String bankType, BigDecimal couponFee, String credit, Date createTime, Date updateTime, String deviceCreateIp) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.mybankOrderNo = mybankOrderNo;
        this.payChlDesc = payChlDesc;
        this.mrkInfo = mrkInfo;
        this.bankType = bankType;
        this.couponFee = couponFee;
        this.credit = credit;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.deviceCreateIp = deviceCreateIp;
    }
}
