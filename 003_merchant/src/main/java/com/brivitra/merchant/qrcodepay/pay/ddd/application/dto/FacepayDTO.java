/*
 * Holds an order id and number with two amounts; amount is an untyped Object, while realPayAmount
 * is a BigDecimal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FacepayDTO {
    private Long orderId;

    private String orderNumber;

    private Object amount;

    private BigDecimal realPayAmount;
}
