// Stand-in for the maker's shared domain library: how an order is paid (the merchant scans the customer's code, ...), stored as its code.
package com.brivitra.domain.shared.model;

public enum PayType {
    SCAN_PAY("扫码支付", 0),
    MICRO_PAY("付款码支付", 1),
    FACE_PAY("刷脸支付", 2),
    ALI_PAY_FUND_AUTH("预授权支付", 3),
    POS_PAY("刷卡支付", 4),
    INSTALLMENT_PAY("分期支付", 5);

    public final String name;

    public final int value;

    PayType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The pay type stored under this code; an unknown or null code gives null. */
    public static PayType getPayType(Number value) {
        if (value == null) {
            return null;
        }
        for (PayType type : values()) {
            if (type.value == value.intValue()) {
                return type;
            }
        }
        return null;
    }
}
