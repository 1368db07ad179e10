/*
 * Holds a merchant id with an outTradeNo and tradeId pair.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class RefundInfoCommand {
    private Long merchantId;

    private String outTradeNo;

    private String tradeId;
}
