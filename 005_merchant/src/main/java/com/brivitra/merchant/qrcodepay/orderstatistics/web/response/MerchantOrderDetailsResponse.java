/*
 * One transaction row. payEntry and status are codes with payEntryText and statusText beside them,
 * amounts are BigDecimal, and payTime and orderException are strings.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 商户流水明细项
 */
@Data
public class MerchantOrderDetailsResponse {

    private Long orderId;

    private String orderNumber;

    private String storeName;

    private String realName;

    private BigDecimal totalFee;

    private BigDecimal realPayFee;

    private Integer payEntry;

    private String payEntryText;

    private Byte status;

    private String statusText;

    private String payTime;

    private String orderException;
}
