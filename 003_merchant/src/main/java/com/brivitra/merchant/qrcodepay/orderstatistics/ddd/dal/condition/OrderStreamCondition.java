/*
 * Holds a string time range with merchant and store ids.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import lombok.Data;

@Data
public class OrderStreamCondition {
    private String startTime;

    private String endTime;

    private Long merchantId;

    private Long storeId;
}
