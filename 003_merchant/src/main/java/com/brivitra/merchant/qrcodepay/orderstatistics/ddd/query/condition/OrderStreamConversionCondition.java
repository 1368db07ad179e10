/*
 * Holds a conversion filter: merchant user id, Integer time, string start and end, and a
 * statisticalMethod string.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition;

import lombok.Data;

@Data
public class OrderStreamConversionCondition {
    private Long merchantUserId;

    private Integer time;

    private String startTime;

    private String endTime;

    private String statisticalMethod;
}
