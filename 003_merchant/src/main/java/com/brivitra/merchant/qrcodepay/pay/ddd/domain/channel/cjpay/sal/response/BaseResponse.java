/*
 * Declares no fields, so @Data generates only equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import lombok.Data;

@Data
public class BaseResponse {
}
