/*
 * Holds a refund row: refund and order numbers, store name and number, real name, and BigDecimal
 * refund amount, merchant refund amount and refund service fee. It also has an Integer payEntry, a
 * Byte refund status and a create time string.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class MerchantRefundDTO {
    private String refundOrderNumber;

    private String orderNumber;

    private String storeName;

    private String storeNo;

    private String realName;

    private BigDecimal refundAmount;

    private BigDecimal refundMerchantAmount;

    private BigDecimal refundServiceFee;

    private Integer payEntry;

    private Byte refundStatus;

    private String createTime;
}
