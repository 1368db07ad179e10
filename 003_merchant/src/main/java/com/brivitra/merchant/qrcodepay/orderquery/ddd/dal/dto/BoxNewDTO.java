package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class BoxNewDTO {
    private Byte status;

    private Byte payEntry;
}
