/*
 * Wraps one order-pay id as a request object, with Lombok generating accessors and both
 * constructors.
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
public class GetAgentOrderpayReq {
    private Long orderPayId;
}
