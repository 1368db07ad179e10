/*
 * Has no fields, so @Data gives only equals, hashCode and toString, and any two instances compare
 * equal.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

@Data
public class FacepayOrderListDTO {
}
