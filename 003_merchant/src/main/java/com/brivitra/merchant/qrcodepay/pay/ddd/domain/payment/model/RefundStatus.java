package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

/**
 * 退款状态
 **/
public class RefundStatus {

    /**
     * 退款成功
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * 退款中
     */
    public static final String PROCESSING = "PROCESSING";

    /**
     * 退款失败
     */
    public static final String FILED = "FILED";
}
