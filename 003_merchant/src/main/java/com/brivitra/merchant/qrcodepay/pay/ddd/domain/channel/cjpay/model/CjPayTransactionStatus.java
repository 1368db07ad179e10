/*
 * Enumerates CjPay transaction states, each with a display name and a string code from "1" to "6".
 * getByCode turns a stored or received code back into a constant. CjPayConstant maps these
 * constants to trade-status strings for responses.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.util.Objects;

public enum CjPayTransactionStatus {

    /**
     * 待支付
     */
    NOT_PAY("待支付", "1"),
    /**
     * 支付中
     */
    PAYING("支付中", "2"),
    /**
     * 支付成功
     */
    SUCCESS("支付成功", "3"),
    /**
     * 支付失败
     */
    FILED("支付失败", "4"),
    /**
     * 取消
     */
    REVERSE("取消", "5"),
    /**
     * 关闭
     */
    CLOSE("关闭", "6");

    private String name;

    private String code;

    CjPayTransactionStatus(String name, String code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Matches codes with Objects.equals, so a null or unknown code returns null. For example, "3"
     * returns SUCCESS and "7" returns null.
     */
    public static CjPayTransactionStatus getByCode(String code){
        CjPayTransactionStatus[] cjPayTransactionStatuses = CjPayTransactionStatus.values();
        for (CjPayTransactionStatus cjPayTransactionStatus : cjPayTransactionStatuses) {
            if (Objects.equals(cjPayTransactionStatus.code,code)) {
                return cjPayTransactionStatus;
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
