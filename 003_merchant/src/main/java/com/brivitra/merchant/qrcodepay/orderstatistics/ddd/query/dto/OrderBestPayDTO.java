/*
 * Holds an order id with its network transaction code and an amount in fen kept as a String.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

@Data
public class OrderBestPayDTO {

    /**
     * 用于保存该订单的订单号
     */
    private Long orderId;

    /**
     * 网联交易码
     */
    private String upTranSeq;

    /**
     * 机构订单金额，单位：分
     */
    private String orderAmt;
}
