/*
 * Lists the payment channels with their display names and integer codes. ofValue maps a code back
 * to a constant, defaulting to NULL.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.util.Objects;

/**
 * 支付方式
 */
public enum PayType {
    NULL("无", -1)
    ,WEIXIN("微信", 0)
    ,ALIPAY("支付宝", 1)
    ,LKLPAY("拉卡拉", 2)
    ,BESTPAY("翼支付", 3)
    ,LbfPAY("乐百分", 4)
    ,UNIONPAY("银联二维码", 5)
    ,MEMBERCARD("会员储值卡", 6)
    ,CASHPAY("现金",7);

    private PayType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    private String name;

    private Integer value;

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Unlike PayOrderStatus.ofValue, a null code is accepted here. No constant has a null value,
     * so ofValue(null) returns NULL, while ofValue(3) returns BESTPAY.
     */
    public static PayType ofValue(Integer value) {
        for (PayType payType : PayType.values()) {
            if (Objects.equals(payType.value, value)) {
                return payType;
            }
        }
        return NULL;
    }
}
