/*
 * Carries the input for creating a payment as a mutable bean, with Lombok's @Data generating
 * accessors, equals, hashCode and toString; the javax.validation annotations mark the required
 * fields and bound the two amounts, and take effect only when a validator checks the object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class PreCreateCommand {

    @NotNull
    private Byte payType;

    @NotNull
    private Byte payEntry;

    @NotNull
    private Byte payTerminal;

    @NotNull
    private Long merchantId;

    private Long merchantUserId;

    private Long qrcodeId;

    private Long storeId;

    private Long storeUserId;

    @NotNull
    private String body;

    private String authCode;

    @NotNull
    @DecimalMax("99999.99")
    @DecimalMin("0.01")
    private BigDecimal totalFee;

    @NotNull
    @DecimalMax("99999.99")
    @DecimalMin("0.01")
    private BigDecimal transactionFee;

    @NotNull
    private String spbillCreateIp;

    private String payerId;

    private String subOpenId;

    private String goodsTag;

    private String detail;

    private String attach;

    private String note;

    private String outOrderNumber;

}
