/*
 * Holds a count filter: merchant user, merchant and store ids, string start and end, and an
 * Integer time.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import lombok.Data;

@Data
public class ManagerOrderStreamCountCondition {
    private Long merchantUserId;

    private String startTime;

    private String endTime;

    private Integer time;

    private Long merchantId;

    private Long storeId;
}
