package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * An order paid by scanning the customer's code.
 */
@Data
public class OrderScanerPayResult {

    private Long id;
    private Long storeId;
}
