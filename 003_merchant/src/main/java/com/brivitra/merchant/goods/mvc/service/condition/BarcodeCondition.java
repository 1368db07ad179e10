/*
 * Lombok @Data bundles barcode, merNum and outStoreNum strings with generated accessors.
 */
package com.brivitra.merchant.goods.mvc.service.condition;

import lombok.Data;

@Data
public class BarcodeCondition {
	private String barcode;
	private String merNum;
	private String outStoreNum;
}
