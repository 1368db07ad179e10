package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

/**
 * Describe:撤销支付状态
 */
public class ReverseStatus {

    /**
     * 撤销完毕 成功
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * 撤销完毕 失败
     */
    public static final String FILED = "FILED";

}
