package com.brivitra.merchant.qrcodepay.pay.ddd.dao.model;

import lombok.Data;

@Data
public class InFaceOrder {
    private Long id;

    private Integer orderStatus;

    private Long storeId;
}
