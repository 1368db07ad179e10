/*
 * Holds a count filter: merchant, store and merchant user ids and a Date range.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition;

import lombok.Data;

import java.util.Date;

@Data
public class OrderCountQueryCondition {
    private Long merchantId;

    private Long storeId;

    private Long merchantUserId;

    private Date startTime;

    private Date endTime;
}
