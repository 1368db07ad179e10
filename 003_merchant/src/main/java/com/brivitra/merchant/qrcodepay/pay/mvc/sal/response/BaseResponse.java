/*
 * Lombok @Data type with no declared fields, so instances hold no values.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.response;

import lombok.Data;

@Data
public class BaseResponse {
}
