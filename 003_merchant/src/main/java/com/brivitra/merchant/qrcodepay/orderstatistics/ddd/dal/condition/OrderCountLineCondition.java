/*
 * Filters order-line counts by merchant, store and a Date time range; Jackson leaves any null
 * field out of the JSON.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class OrderCountLineCondition {
    private Long merchantId;
    private Long storeId;
    private Date presentTime;
    private Date entTime;
}
