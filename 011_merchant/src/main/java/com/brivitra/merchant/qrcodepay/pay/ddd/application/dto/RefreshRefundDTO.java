/*
 * Holds one refund order's status and identifiers; Lombok @Data generates accessors, equals and
 * toString, and unset fields stay null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

@Data public class RefreshRefundDTO {
    private String refundOrderTime;
    private Byte refundStatus;

    private String outRefundNumber;

    private String appid;

    private Long merchantUserId;
    private Long merchantId;
    private Long refundId;

    private String refundNumber;
}
