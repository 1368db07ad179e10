/*
 * Lombok @Data generates accessors for this plain holder of order-creation result fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

@Data
public class CreateOrderResult {

    private String merchantNum;

    private String outOrderNum;

    private String orderNum;

    private String successUrl;

}
