/*
 * Lombok data holder pairing an order id and freeze id with an order pay result.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import lombok.Data;

@Data
public class PayDTO {

    private Long orderId;

    private Long freezeId;

    private OrderPayResult orderPayResult;

    /**
     * Primitive boolean, so it defaults to false when never set.
     */
    private boolean manayFreeze;

}
