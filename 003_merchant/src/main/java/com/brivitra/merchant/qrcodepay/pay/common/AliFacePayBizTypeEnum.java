/*
 * Lists the face-payment business types, each pairing a type code string with a descriptive label;
 * no lookup by code is provided.
 */
package com.brivitra.merchant.qrcodepay.pay.common;

/**
 * 刷脸支付业务类型枚举
 */
public enum AliFacePayBizTypeEnum {

    CARD("8","姓名和身份证号的刷脸支付场景"),
    MOBILE("12","手机号方式的刷脸支付场景"),
    ;

    public final String type;
    public final String name;

    AliFacePayBizTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
