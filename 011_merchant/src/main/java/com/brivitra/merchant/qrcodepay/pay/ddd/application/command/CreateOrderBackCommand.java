/*
 * Mutable holder for create-order data, all strings; Lombok generates accessors, equality, hashing
 * and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.Data;

@Data
public class CreateOrderBackCommand {
    private String outOrderNum;
    private String subPayChannel;
    /**
     * The amount is kept as unparsed text.
     */
    private String txnAmt;
    private String qrcodeId;
    private String orderNum;
    private String merchantOpenId;
    private String paymentChannel;
    private String note;
}
