/*
 * Holds refund-refresh identifiers; Lombok generates accessors, and bean validation requires only
 * merchantId to be non-null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class RefreshRefundCommand {

    @NotNull
    private Long merchantId;

    private Long merchantUserId;

    private Long refundId;

    private String refundNumber;


}
