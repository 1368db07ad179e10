// Stand-in for the maker's member library: the ways of a member payment, stored as their code.
package com.brivitra.member.business.common.enums;

public enum PayTypeEnum {
    SCAN_PAY("扫码支付", 0),
    QRCODE_PAY("二维码支付", 1);

    public final String name;

    public final int value;

    PayTypeEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
