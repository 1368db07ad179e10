/*
 * Holds a pay order number and a refund order number as two plain strings with Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfirmBestPayRefundReq {
    private String payOrderNumber;
    private String refundOrderNumber;

}
