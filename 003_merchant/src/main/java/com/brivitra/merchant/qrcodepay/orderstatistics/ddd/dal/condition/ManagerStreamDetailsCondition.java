/*
 * Holds a detail filter: merchant user, merchant, store, store user and qrcode ids, string time
 * range, Integer time, and Integer status and payEntry.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import lombok.Data;

@Data
public class ManagerStreamDetailsCondition {
    private Long merchantUserId;

    private String startTime;

    private String endTime;

    private Integer time;

    private Long merchantId;

    private Long storeId;

    private Long storeUserId;

    private Long qrcodeId;

    private Integer status;

    private Integer payEntry;
}
