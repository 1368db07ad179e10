/*
 * Holds an order id and order number; @Data generates the accessors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class AppSelectOrderInfoFrom {
    private Long orderId;

    private String orderNumber;
}
