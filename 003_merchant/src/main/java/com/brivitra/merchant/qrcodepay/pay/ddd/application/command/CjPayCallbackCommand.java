/*
 * Holds an outOrderNumber, four BigDecimal fee amounts, a payTime string, status,
 * transactionNumber and a payEntry byte.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class CjPayCallbackCommand {
    private String outOrderNumber;

    private BigDecimal transactionFee;

    private BigDecimal discountFee;

    private BigDecimal realPayFee;

    private BigDecimal paidInFee;

    private String payTime;

    private String status;

    private String transactionNumber;

    private Byte payEntry;
}
