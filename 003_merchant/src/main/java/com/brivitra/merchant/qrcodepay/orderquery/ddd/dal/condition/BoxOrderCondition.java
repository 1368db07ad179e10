/*
 * Adds string times, a CharSequence order number, and merchant, store, store user and merchant
 * user ids to QueryCondition.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class BoxOrderCondition extends com.brivitra.commons.QueryCondition {
    private String startTime;

    private String endTime;

    private Long merchantUserId;

    private CharSequence orderNumber;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;
}
