package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class LatestOrdersList {
    private String orderException;

    private Long id;
}
