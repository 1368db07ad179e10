package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class AppSelectOrderListDto {
    private String orderException;

    private Long id;
}
