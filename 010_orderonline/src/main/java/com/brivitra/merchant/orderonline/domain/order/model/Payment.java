/*
 * Holds one payment made against an order: the order's raw id, the payment order number, amount,
 * type and time. These values are set only through the constructor and read through getters; the
 * id is inherited from Entity. The nested Type enum maps short string codes to payment method
 * names.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 订单支付流水
 *
 */
public class Payment extends Entity<PaymentId>{

    /**
     * 订单id
     */
    private Long orderId;
    /**
     * 支付订单号
     */
    private String payOrderNumber;
    /**
     * 支付金额
     */
    private BigDecimal payAmount;
    /**
     * 支付类型
     */
    private String payType;
    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * orderId is the order's raw Long key rather than an OrderId, matching the payment row it is
     * built from.
     */
    public Payment(Long orderId, String payOrderNumber, BigDecimal payAmount, String payType, Date payTime) {
        this.orderId = orderId;
        this.payOrderNumber = payOrderNumber;
        this.payAmount = payAmount;
        this.payType = payType;
        this.payTime = payTime;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public Date getPayTime() {
        return payTime;
    }

    /**
     * Each constant pairs a display name with a string code from "1" to "4"; lookups go by the
     * code, not by the enum name.
     */
    public static enum Type{
        WEIXIN_PAY("微信", "1"),
        ALI_PAY("支付宝", "2"),
        CARD_PAY("刷卡", "3"),
        CASH_PAY("现金", "4");

        private String name;
        private String code;

        Type(String name, String code){
            this.name = name;
            this.code = code;
        }

        /**
         * Scans the constants in declaration order; "3" gives CARD_PAY, while an unknown or null
         * code gives null, because the comparison calls equals on the constant's code.
         */
        public static Type getTypeByCode(String code){
            for (Type type : Type.values()) {
                if(type.code.equals(code)){
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
