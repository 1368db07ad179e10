// Stand-in for the maker's domain library: the way a customer pays (pay entry), stored as its code.
package com.brivitra.domain.shared.model;

public enum PayEntry {
    WAIT("未选支付入口", -1),
    WXPAY("微信支付", 0),
    ALIPAY("支付宝", 1),
    CARDPAY("银行卡", 2),
    BESTPAY("翼支付", 3),
    LBFPAY("乐百分", 4),
    UNIONPAY("银联二维码", 5),
    MSCARDPAY("会员储值卡", 6);

    public final String name;

    public final int value;

    PayEntry(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The pay entry stored under this code; an unknown or null code gives null. */
    public static PayEntry getPayEntry(Number value) {
        if (value == null) {
            return null;
        }
        for (PayEntry entry : values()) {
            if (entry.value == value.intValue()) {
                return entry;
            }
        }
        return null;
    }
}
