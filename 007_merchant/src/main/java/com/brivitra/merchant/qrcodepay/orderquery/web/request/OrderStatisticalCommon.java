/*
 * Holds order statistics filters: a pay time range as strings, order number, code name, real name,
 * store, status, pay type and note.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;

/**
 * 订单统计的条件
 */
@Data
public class OrderStatisticalCommon {

    private String payStartTime;
    private String payEndTime;
    private String orderNumber;
    private String qrcodeName;
    private String realname;
    private Long storeId;
    private Byte status;
    private Byte payType;
    private String note;
}
