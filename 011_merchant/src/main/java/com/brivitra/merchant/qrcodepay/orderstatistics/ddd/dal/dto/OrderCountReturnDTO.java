/*
 * Holds a current-period payment total and order count next to the previous period's total and
 * count, so a caller can compare the two periods. Lombok generates the accessors, and Jackson
 * leaves any null field out of the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderCountReturnDTO {

    /**
     * 本期支付总额
     */
    private Double moneySum;

    /**
     * 本期订单总数
     */
    private Integer frequency;

    /**
     * 上期支付总额
     */
    private Double moneySumFormerly;

    /**
     * 上期订单总数
     */
    private Integer frequencyFormerly;
}
