/*
 * Per-payment-code order statistics row holding the code's name and id with its transaction
 * amount, transaction count, settlement amount and refund amount.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class OrderStreamByQrcodeResponse {

    /**
     * 码牌名称
     */
    private String qrcodeName;

    /**
     * 码牌id
     */
    private Long qrcodeId;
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
