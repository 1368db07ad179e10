/*
 * Models one refund of a payment order as a domain entity. It holds the ids of the order,
 * transaction, merchant, staff user and store, the refund amounts split by party, the payment
 * channel and a status. An instance comes from one of two constructors, with or without the refund
 * id, or from build, which refills an existing object from an AutoOrderRefund row. After that, the
 * update and status methods change the amounts and the status, and all of them except the overload
 * taking a Date also stamp updateTime.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 平台支付退款编辑
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class OrderRefund extends Entity<OrderRefundId> {

    /**
     * 支付订单ID
     */
    private PayOrderId payOrderId;
    /**
     * 流水ID
     */
    private Long orderTranscationId;
    /**
     * 商户ID
     */
    private MerchantId merchantId;
    /**
     * 员工Id
     */
    private MerchantUserId merchantUserId;
    /**
     * 门店ID
     */
    private StoreId storeId;
    /**
     * 退款订单号
     */
    private String refundOrderNumber;
    /**
     * 退款金额
     */
    private Money refundAmount;
    /**
     * 清算退款手续费
     */
    private Money settlementRefundFee;
    /**
     * 退商户的金额
     */
    private Money refundMerchantAmount;
    /**
     * 退给买家的金额
     */
    private Money refundBuyerAmount;
    /**
     * 退款优惠金额
     */
    private Money refundDiscountAmount;

    /**
     * 退款时间
     */
    private Date refundTime;
    /**
     * 支付通道
     */
    private PayEntry payEntry;
    /**
     * 状态
     */
    private Status status;

    /**
     * Neither explicit constructor nor build sets this field, so it stays null unless the Lombok
     * setter or all-args constructor fills it.
     */
    private Date createTime;

    /**
     * Refreshed to the current time by the status methods and by the two-Money updateOrderRefund,
     * but not by the Date overload.
     */
    private Date updateTime;

    /**
     * 订单退款
     *
     * @param refundAmount         退款的金额
     * @param settlementRefundFee  清算退款手续费
     */
    public OrderRefund(PayOrderId payOrderId, Long orderTranscationId, MerchantId merchantId,
                       MerchantUserId merchantUserId, StoreId storeId, String refundOrderNumber,
                       Money refundAmount, Money settlementRefundFee, Money refundMerchantAmount,
                       Money refundBuyerAmount, Money refundDiscountAmount, Date refundTime,
                       PayEntry payEntry, Status status) {
        // Leaves the entity id unset, unlike the constructor that takes an OrderRefundId, and
        // leaves both timestamps null.
        this.payOrderId = payOrderId;
        this.orderTranscationId = orderTranscationId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeId = storeId;
        this.refundOrderNumber = refundOrderNumber;
        this.refundAmount = refundAmount;
        this.settlementRefundFee = settlementRefundFee;
        this.refundMerchantAmount = refundMerchantAmount;
        this.refundBuyerAmount = refundBuyerAmount;
        this.refundDiscountAmount = refundDiscountAmount;
        this.refundTime = refundTime;
        this.payEntry = payEntry;
        this.status = status;
    }

    /**
     * Overwrites this object's fields in place from the row and returns the same instance so calls
     * can be chained; createTime and updateTime keep whatever they held before.
     */
    public OrderRefund build(AutoOrderRefund autoOrderRefund){
        this.payOrderId = new PayOrderId(autoOrderRefund.getOrderId());
        this.orderTranscationId = autoOrderRefund.getOrderTranscationId();
        this.merchantId = new MerchantId(autoOrderRefund.getMerchantId());
        this.merchantUserId = new MerchantUserId(autoOrderRefund.getMerchantUserId());
        this.storeId = new StoreId(autoOrderRefund.getStoreId());
        this.refundOrderNumber = autoOrderRefund.getRefundOrderNumber();
        // The total refund amount is converted without a null check, so the row must carry it; a
        // stored 12.50 becomes new Money(12.5).
        this.refundAmount = new Money(autoOrderRefund.getRefundAmount().doubleValue());
        // The four split amounts are optional in the row; when one is null, the matching field
        // keeps its previous value instead of being cleared.
        if (autoOrderRefund.getRefundMerchantAmount() != null) {
            this.refundMerchantAmount = new Money(autoOrderRefund.getRefundMerchantAmount().doubleValue());
        }
        if (autoOrderRefund.getRefundBuyerAmount() != null) {
            this.refundBuyerAmount = new Money(autoOrderRefund.getRefundBuyerAmount().doubleValue());
        }
        if (autoOrderRefund.getRefundDiscountAmount() != null) {
            this.refundDiscountAmount = new Money(autoOrderRefund.getRefundDiscountAmount().doubleValue());
        }
        if (autoOrderRefund.getSettlementRefundFee() != null) {
            this.settlementRefundFee = new Money(autoOrderRefund.getSettlementRefundFee().doubleValue());
        }
        this.refundTime = autoOrderRefund.getRefundTime();
        this.payEntry = PayEntry.getPayEntry(autoOrderRefund.getPayEntry());
        // Maps the stored code through the enum, for example 2 gives PROCESS; a code matching no
        // constant leaves status null.
        this.status = OrderRefund.Status.getStatusByCode(autoOrderRefund.getStatus());
        // The id is set last through the base entity, so a row id of 42 gives this refund
        // OrderRefundId 42.
        super.setId(new OrderRefundId(autoOrderRefund.getId()));
        return this;
    }

    public OrderRefund(OrderRefundId orderRefundId, PayOrderId payOrderId, Long orderTranscationId,
                       MerchantId merchantId, MerchantUserId merchantUserId, StoreId storeId,
                       String refundOrderNumber, Money refundAmount, Money settlementRefundFee,
                       Money refundMerchantAmount, Money refundBuyerAmount, Money refundDiscountAmount,
                       Date refundTime, PayEntry payEntry, Status status) {
        // The id goes to the base entity first; the remaining assignments match the id-less
        // constructor field for field.
        setId(orderRefundId);
        this.payOrderId = payOrderId;
        this.orderTranscationId = orderTranscationId;
        this.merchantId = merchantId;
        this.merchantUserId = merchantUserId;
        this.storeId = storeId;
        this.refundOrderNumber = refundOrderNumber;
        this.refundAmount = refundAmount;
        this.settlementRefundFee = settlementRefundFee;
        this.refundMerchantAmount = refundMerchantAmount;
        this.refundBuyerAmount = refundBuyerAmount;
        this.refundDiscountAmount = refundDiscountAmount;
        this.refundTime = refundTime;
        this.payEntry = payEntry;
        this.status = status;
    }

    /**
     * 订单退款
     *
     * @param refundAmount         退款的金额
     * @param settlementRefundFee  清算退款手续费
     */
    public void updateOrderRefund(Money refundAmount, Money settlementRefundFee ){
        // Replaces the total amount and fee and marks the refund SUCCESS in one step, leaving the
        // merchant, buyer and discount splits unchanged.
        this.refundAmount = refundAmount;
        this.settlementRefundFee = settlementRefundFee;
        this.status = Status.SUCCESS;
        this.updateTime = new Date();
    }

    /**
     * 订单退款
     *
     * @param refundAmount  退款的金额
     * @param refundTime    退款时间
     */
    public void updateOrderRefund(Money refundAmount, Date refundTime){
        // Puts the same amount into the merchant share, the buyer share and the total, so after
        // calling it with 30 all three hold 30. Status and updateTime are left alone.
        this.refundMerchantAmount = refundAmount;
        this.refundBuyerAmount = refundAmount;
        this.refundAmount = refundAmount;
        this.refundTime = refundTime;
    }

    /**
     * 修改退款订单状态成功
     */
    public void successRefund() {
        // The three status methods differ only in the constant they set; each also records the
        // time of the change.
        this.status = Status.SUCCESS;
        this.updateTime = new Date();
    }

    /**
     * 修改退款订单状态正在退款
     */
    public void processRefund() {
        this.status = Status.PROCESS;
        this.updateTime = new Date();
    }


    /**
     * 修改退款订单状态退款失败
     */
    public void failedRefund() {
        this.status = Status.FAILED;
        this.updateTime = new Date();
    }



    /**
     * Each status pairs a display name with the integer code used in storage. No method in this
     * class sets FORWARD, so it only arrives through a constructor or build.
     */
    public enum Status {
        FAILED("失败",0),
        SUCCESS("成功",1),
        PROCESS("退款处理中",2),
        FORWARD("转入代发",3),
        ;

        private String name;
        private int code;

        Status(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the constants in declaration order and returns the first with an equal code. It
         * returns null for unknown codes such as 5, so callers must handle a missing status.
         */
        public static Status getStatusByCode(int code) {
            for (Status status : Status.values()) {
                if(status.code == code){
                    return status;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}
