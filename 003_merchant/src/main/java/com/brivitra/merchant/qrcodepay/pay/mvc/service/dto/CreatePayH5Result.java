/*
 * Lombok @Data type with no declared fields, so it carries no values.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class CreatePayH5Result {
}
