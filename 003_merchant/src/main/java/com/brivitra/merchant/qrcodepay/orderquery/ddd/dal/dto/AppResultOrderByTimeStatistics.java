package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class AppResultOrderByTimeStatistics {
    private Object orderAmount;

    private Object orderNumber;

    private Object refundAmount;
}
