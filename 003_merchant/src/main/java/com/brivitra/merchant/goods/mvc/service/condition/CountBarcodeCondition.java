/*
 * Lombok @Data bundles a barcode, merNum and a notInIds list of Long values.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import java.util.List;

import lombok.Data;

@Data
public class CountBarcodeCondition {
	private String barcode;
	private String merNum;
	private List<Long> notInIds;
}
