package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * The outcome of a payment notice: which receipts to print and the answer to the notifier.
 */
@Data
public class OrderPayCallBackResult {

    private Long id;
    private Long storeId;
    private Boolean printCustomer;
    private Boolean printKitchen;
    private String success;
}
