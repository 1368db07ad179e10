package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * An order paid in cash.
 */
@Data
public class OrderCashPayResult {

    private Long id;
    private Long storeId;
}
