/*
 * Lists pay channels with display names and integer codes. MYBANK uses 14, which leaves a gap
 * after 2. of(int) returns the constant with a matching code, or null.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.common;

public enum PayChannelEnum {

    WX("微信", 0),
    ALI("支付宝", 1),
    QUICK_MERCHANT_SIGN("聚合", 2),
    MYBANK("网商", 14);


    public final String name;
    public final Integer value;

    PayChannelEnum(String name, Integer value){
        this.name= name;
        this.value = value;
    }

    public static final PayChannelEnum of(int value) {
        // Negative input returns null without scanning.
        if (value < 0) {
            return null;
        }
        for (PayChannelEnum f : values()) {
            // The Integer field is unboxed and compared numerically. of(14) gives MYBANK and of(3)
            // gives null.
            if (f.value == value) {
                return f;
            }
        }
        return null;
    }

}
