/*
 * Carries an order id and order number, built through Lombok's builder or either constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PrepayDTO {
    private Long orderId;

    private String orderNumber;
}
