/*
 * Holds the refund details reported for one order refund as an entity keyed by OrderAliRefundId,
 * linked back to the refund through an OrderRefundId. Lombok generates getters, setters, equals,
 * hashCode and the no-arg and all-args constructors. The two hand-written constructors set both
 * timestamps to the current time. Later changes go through the setters, which leave updateTime as
 * it is.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Equality and hash code use only the fields declared here, so two instances with different entity
 * ids but equal fields count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderAliRefund extends Entity<OrderAliRefundId> {

    private OrderRefundId orderRefundId;

    private String tradeNo;

    private String buyerLogonId;

    private String fundChange;

    private String storeName;

    private String buyerUserId;

    private BigDecimal sendBackFee;

    /**
     * The detail item list is held as one string, not as a parsed collection.
     */
    private String refundDetailItemList;

    private Date createTime;

    private Date updateTime;

    private BigDecimal refundFee;

    private String refundCurrency;

    private Date gmtRefundPay;

    private BigDecimal payAmount;

    private String refundSettlementId;

    private BigDecimal refundChargeAmount;

    private BigDecimal presentRefundBuyerAmount;

    private BigDecimal presentRefundDiscountAmount;

    private BigDecimal presentRefundMdiscountAmount;

    private String refundPresetPaytoolList;

    public OrderAliRefund(OrderRefundId orderRefundId,
                          String tradeNo,
                          String buyerLogonId,
                          String fundChange,
                          String storeName,
                          String buyerUserId,
                          BigDecimal sendBackFee,
                          String refundDetailItemList) {
        this.orderRefundId = orderRefundId;
        this.tradeNo = tradeNo;
        this.buyerLogonId = buyerLogonId;
        this.fundChange = fundChange;
        this.storeName = storeName;
        this.buyerUserId = buyerUserId;
        this.sendBackFee = sendBackFee;
        this.refundDetailItemList = refundDetailItemList;

        // Each timestamp gets its own Date, so the two can differ by a millisecond.
        this.updateTime = new Date();
        this.createTime = new Date();

    }

    /**
     * Sets only the refund link and the returned fee; every other detail stays null until a setter
     * fills it.
     */
    public OrderAliRefund(OrderRefundId orderRefundId,
                          BigDecimal sendBackFee) {
        this.orderRefundId = orderRefundId;
        this.sendBackFee = sendBackFee;

        this.updateTime = new Date();
        this.createTime = new Date();
    }

}
