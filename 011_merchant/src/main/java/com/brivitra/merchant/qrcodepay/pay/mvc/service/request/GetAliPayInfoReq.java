/*
 * Carries a code string with QR, order and store-user ids as one request object, with
 * Lombok-generated accessors and constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
public class GetAliPayInfoReq {
    private String code;
    private Long qrId;
    private Long orderId;
    private Long storeUserId;
}
