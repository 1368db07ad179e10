/*
 * Per-clerk order statistics row holding the clerk's name and id with transaction amount,
 * transaction count, settlement amount and refund amount, the same figures as the payment-code
 * row.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class OrderStreamByStoreUserResponse {

    /**
     * 店员名称
     */
    private String realName;

    /**
     * 店员ID
     */
    private Long storeUserId;

    /**
     * 交易金额
     */
    private BigDecimal orderAmount;
    /**
     * 交易笔数
     */
    private BigDecimal orderTotal;
    /**
     * 结算金额
     */
    private BigDecimal settlementTotalFee;
    /**
     * 退款金额
     */
    private BigDecimal settlementRefundFee;

}
