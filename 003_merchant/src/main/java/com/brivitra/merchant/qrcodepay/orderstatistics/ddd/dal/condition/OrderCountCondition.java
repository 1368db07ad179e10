/*
 * Holds optional filters for counting orders: merchant, store, and a payment window whose start
 * and end are plain strings, so their format is not checked here.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class OrderCountCondition {
    private Long merchantId;
    private Long storeId;
    private String payStartTime;
    private String payEndTime;
}
