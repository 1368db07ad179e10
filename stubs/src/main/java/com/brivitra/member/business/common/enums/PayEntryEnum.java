// Stand-in for the maker's member library: the pay entries of member payments, stored as their code.
package com.brivitra.member.business.common.enums;

public enum PayEntryEnum {
    WXPAY("微信支付", 0),
    ALIPAY("支付宝", 1),
    CARDPAY("银行卡", 2),
    BESTPAY("翼支付", 3),
    LBFPAY("乐百分", 4),
    UNIONPAY("银联二维码", 5),
    MSCARDPAY("会员储值卡", 6);

    public final String name;

    public final int value;

    PayEntryEnum(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /** The constant with this value; null when none has it. */
    public static PayEntryEnum of(Integer value) {
        for (PayEntryEnum e : values()) {
            if (value != null && e.value == value) {
                return e;
            }
        }
        return null;
    }

    /** The wallet a scanned payment code belongs to, told by its leading digits. */
    public static PayEntryEnum autoDistinguishToScanPay(String authCode) {
        if (authCode == null || authCode.length() < 2) {
            return null;
        }
        String head = authCode.substring(0, 2);
        if (head.compareTo("10") >= 0 && head.compareTo("15") <= 0) {
            return WXPAY;
        }
        if (head.compareTo("25") >= 0 && head.compareTo("30") <= 0) {
            return ALIPAY;
        }
        if (head.equals("51")) {
            return BESTPAY;
        }
        if (head.equals("62")) {
            return UNIONPAY;
        }
        return MSCARDPAY;
    }
}
