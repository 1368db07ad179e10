package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * A code the customer scans to pay an order: the pay URL, its picture (Base64) and what is printed with it.
 */
@Data
public class CreatePaymentQRCodeResult {

    private Long id;
    private String callNumber;
    private String storeName;
    private String tableName;
    private String payUrl;
    private String fileStr;
    private Object expireTime;
}
