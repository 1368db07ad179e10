/*
 * Holds an order filter: merchant, store and merchant user ids, a Date range, refund status, and
 * pageNO and pageSize.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

import java.util.Date;

@Data
public class OrderAllCondition {
    private Integer pageNO;

    private Integer pageSize;

    private Long merchantId;

    private Long storeId;

    private Long merchantUserId;

    private Date startTime;

    private Date endTime;

    private Byte refundStatus;
}
