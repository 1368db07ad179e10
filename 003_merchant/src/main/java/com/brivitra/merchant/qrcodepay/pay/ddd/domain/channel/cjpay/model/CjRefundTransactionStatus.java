/*
 * Lists the CjPay refund statuses, each with a display name and the string code the channel
 * returns, "1" to "6". getByCode turns a code back into its constant.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.util.Objects;

/**
 * 退款状态枚举
 */
public enum  CjRefundTransactionStatus {
    /**
     * 待退款
     */
    NOT_REFUND("待退款", "1"),

    /**
     * 退款中
     */
    PROCESSING("退款中", "2"),

    /**
     * 退款成功
     */
    SUCCESS("退款成功", "3"),

    /**
     * 退款失败
     */
    FILED("退款失败", "4"),
    /**
     * 取消
     */
    REVERSE("取消", "5"),

    /**
     * 关闭
     */
    CLOSE("关闭", "6");

    private CjRefundTransactionStatus(String name, String code) {
        this.name = name;
        this.code = code;
    }

    private String name;

    private String code;

    /**
     * Scans all constants and compares codes with Objects.equals. A null code returns null instead
     * of throwing, and so does an unknown code such as "9".
     */
    public static CjRefundTransactionStatus getByCode(String code){
        CjRefundTransactionStatus [] cjRefundTransactionStatuses = CjRefundTransactionStatus.values();
        for (CjRefundTransactionStatus c:cjRefundTransactionStatuses){
            if (Objects.equals(c.code,code)){
                return c;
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
