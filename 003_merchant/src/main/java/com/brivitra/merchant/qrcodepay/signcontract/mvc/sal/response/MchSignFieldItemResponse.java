/*
 * Has no fields; Lombok adds just equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response;

import lombok.Data;

@Data
public class MchSignFieldItemResponse {
}
