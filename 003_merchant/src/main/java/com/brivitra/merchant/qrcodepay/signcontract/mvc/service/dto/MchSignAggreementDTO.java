/*
 * Holds no fields, so @Data yields only equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.signcontract.mvc.service.dto;

import lombok.Data;

@Data
public class MchSignAggreementDTO {
}
