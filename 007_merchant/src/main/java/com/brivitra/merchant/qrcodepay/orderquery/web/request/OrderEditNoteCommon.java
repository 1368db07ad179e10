/*
 * Pairs an order id with its new note. Nothing here validates either field.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;

/**
 * 修改订单备注的参数
 */
@Data
public class OrderEditNoteCommon {

    private Long orderId;
    private String note;
}
