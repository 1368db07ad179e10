/*
 * Holds type, store and time filters; startTime is typed Object, while endTime and time are
 * Strings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class AppSelectOrderStatisticsFrom {
    private Byte type;

    private String endTime;

    private Object startTime;

    private String time;

    private Long storeId;
}
