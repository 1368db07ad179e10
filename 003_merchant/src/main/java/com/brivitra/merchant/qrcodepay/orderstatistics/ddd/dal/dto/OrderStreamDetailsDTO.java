package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class OrderStreamDetailsDTO {
    private Byte status;

    private Integer payEntry;

    private Long orderId;
}
