package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class LatestOrdersFrom {
    private String startTime;

    private String endTime;

    private Object page;

    private Byte stateType;
}
