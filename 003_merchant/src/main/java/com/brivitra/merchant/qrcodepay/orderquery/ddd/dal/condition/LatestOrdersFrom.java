/*
 * Holds a string time range, a Page and a Byte stateType filter.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class LatestOrdersFrom {
    private String startTime;

    private String endTime;

    private com.brivitra.merchant.base.web.request.Page page;

    private Byte stateType;
}
