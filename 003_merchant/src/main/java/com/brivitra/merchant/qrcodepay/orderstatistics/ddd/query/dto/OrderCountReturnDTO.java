/*
 * Holds order amount and count totals for the queried conditions alongside the same totals for an
 * earlier period, with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderCountReturnDTO {
    /**
     * 条件下的订单金额
     */
    private Double moneySum;
    /**
     * 条件下的订单笔数
     */
    private Integer frequency;
    /**
     * 前期条件下的订单金额
     */
    private Double moneySumFormerly;
    /**
     * 前期条件下的订单笔数
     */
    private Integer frequencyFormerly;
}
