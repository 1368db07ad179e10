/*
 * Maps integer order status codes to named states and back. ofValue scans every constant and falls
 * back to NULL (-1) for any code not listed.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.Objects;

import org.apache.commons.lang3.Validate;

/**
 * 支付订单状态
 */
public enum PayOrderStatus {
    NULL("无", -1),
    NOT_PAID("未支付", 0),
    PAID("支付成功", 1),
    CANCELLED("已撤销", 2),
    REFUNDED("已退款", 3),
    FAILED("支付失败", 4),
    PARTIAL_REFUNDED("部分退款", 5),
    CLOSED("已关闭", 6),
    FREEZE("冻结中", 7),
    REFUNDPROCESSING("退款中", 8),  //此状态只用于退款
    REFUNDFILED("退款失败", 9) ;    //此状态只用于退款

    /**
     * 订单状态值
     */
    private Integer value;

    /**
     * 订单状态名
     */
    private String name;

    PayOrderStatus(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
    /**
     * A null argument makes Validate.notNull throw before the linear search runs. For example,
     * ofValue(5) returns PARTIAL_REFUNDED and ofValue(42) returns NULL.
     */
    public static PayOrderStatus ofValue(Integer value) {
        Validate.notNull(value);
        for (PayOrderStatus returnStatus : values()) {
            // Objects.equals compares the boxed Integers by value, so codes outside the Integer
            // cache still match.
            if (Objects.equals(returnStatus.value, value)) {
                return returnStatus;
            }
        }
        return NULL;
    }
}
