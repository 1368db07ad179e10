/*
 * Domain entity for one combined order tied to a pay order, holding the pay order id, an order
 * number, a total amount and create and update times. The first constructor rebuilds a stored
 * record with its identity and saved times. The second starts a new record: it sets no identity
 * and stamps both times with the current time. The third takes caller-given times but no identity.
 * editOrderUnionPay is the only method that changes state: it replaces the number and the amount,
 * refreshes updateTime and leaves createTime as it was.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 串单下单
 */
public class OrderUnionPay extends Entity<OrderUnionPayId> {

    /** 订单ID */
    private PayOrderId orderId;
    /** 订单号 */
    private String orderNumber;
    /** 交易总金额 */
    private BigDecimal totalAmount;


    /** 创建时间 */
    private Date createTime;
    /** 更新时间 */
    private Date updateTime;

    public OrderUnionPay(OrderUnionPayId orderUnionPayId, PayOrderId orderId, String orderNumber,
                         BigDecimal totalAmount, Date createTime, Date updateTime) {
        // The identity is set through the inherited setter. The other two constructors never call
        // setId.
        this.setId(orderUnionPayId);
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.totalAmount = totalAmount;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public OrderUnionPay(PayOrderId orderId, String orderNumber, BigDecimal totalAmount) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.totalAmount = totalAmount;
        // Each of the two times comes from its own new Date() call, so they can differ by a
        // millisecond.
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    /**
     * 修改订单号和交易总金额，并刷新更新时间
     * @param orderNumber 订单号
     * @param totalAmount 交易总金额
     */
    public void editOrderUnionPay(String orderNumber, BigDecimal totalAmount) {
        // No argument is checked, so a null number or amount is stored as given.
        this.orderNumber = orderNumber;
        this.totalAmount = totalAmount;
        // Only updateTime moves forward, so createTime keeps the moment the entity was first
        // built.
        this.updateTime = new Date();
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * This works like the first constructor without the identity, for callers that already hold
     * both times.
     */
    public OrderUnionPay(PayOrderId orderId, String orderNumber,
                         BigDecimal totalAmount, Date createTime, Date updateTime) {
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.totalAmount = totalAmount;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
