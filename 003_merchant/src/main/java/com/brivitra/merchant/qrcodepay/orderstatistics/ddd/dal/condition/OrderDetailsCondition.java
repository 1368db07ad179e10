/*
 * Holds a merchant user id and an order number.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import lombok.Data;

@Data
public class OrderDetailsCondition {
    private Long merchantUserId;

    private String orderNumber;
}
