/*
 * Carries only a store name, with Lombok-generated accessors, equals and hashCode.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;

@Data
public class FaceOrderDTO {
    private String storeName;
}
