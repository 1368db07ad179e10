/*
 * Holds a full payment detail: ids, names, codes, BigDecimal amounts and fees, and Date times. The
 * codes status, payEntry and payTerminal each sit beside a text field (statusText, payEntryText,
 * payTerminalText), and this class does not keep each pair in step.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class OrderPayDetailDTO {
    /**
     * payTerminal is an Integer, while status and payEntry are Byte.
     */
    private Integer payTerminal;

    private Byte status;

    private Byte payEntry;

    private Long id;

    private String statusText;

    private BigDecimal amount;

    private BigDecimal totalFee;

    private BigDecimal settlementTotalFee;

    private BigDecimal discount;

    private BigDecimal discountAmount;

    private BigDecimal merchantDiscount;

    private BigDecimal otherDiscount;

    private String orderNumber;

    private String storeName;

    private String realName;

    private String qrcodeName;

    private Date createTime;

    private Date payTime;

    private BigDecimal realPayAmount;

    private BigDecimal realPayFee;

    private String note;

    private String payEntryText;

    private String payChannelText;

    private Date refundTime;

    private BigDecimal refundAmount;

    /**
     * refundCount is a Byte, so it holds at most 127.
     */
    private Byte refundCount;

    private String storeNo;

    private Long merchantId;

    private BigDecimal serviceFee;

    private BigDecimal refundServiceFee;

    private String payTerminalText;
}
