/*
 * Holds one order in a print search. Every field is typed Object, so values pass through
 * uninterpreted.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import lombok.Data;

/**
 * 打印查询中的一笔订单
 */
@Data
public class PrintSearchDto {

    private Object orderAmount;
    private Object payTime;
    private Object refundAmount;
    private Object status;
    private Object type;
}
