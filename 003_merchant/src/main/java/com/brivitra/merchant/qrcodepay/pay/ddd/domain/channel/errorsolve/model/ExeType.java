/*
 * Payment operations that form the second key of the error-code cache. The value field is the type
 * string matched against stored errors; for MICRO_PREPARE_PAY it is MICRO_PAY.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model;

public enum ExeType implements IExeType {
    SCAN_PAY("B扫C支付","SCAN_PAY"),
    MICRO_PREPARE_PAY("C2B预下单", "MICRO_PAY"),
    REFRESH("查询","REFRESH"),
    REFUND_REFRESH("退款查询", "REFUND_REFRESH"),
    REFUND("退款", "REFUND"),
    REVERSE("撤单", "REVERSE"),
    CLOSE("关单", "CLOSE"),
    PRE_LICENSING("预授权", "PRE_LICENSING"),
    UNIFIED_PAY("公众号","UNIFIED_PAY");
    public final String name;
    public final String value;
    ExeType(String name, String value) {
        this.name = name;
        this.value = value;
    }
    
}
