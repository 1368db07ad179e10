package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class MerchantOrderDTO {
    private Byte status;

    private Integer payEntry;

    private Long orderId;

    private Object storeName;

    private Object realName;
}
