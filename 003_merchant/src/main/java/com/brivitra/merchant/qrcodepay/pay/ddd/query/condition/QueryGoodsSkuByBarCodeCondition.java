/*
 * Holds a goods bar code and a merchant id as the two lookup keys for a goods SKU query, with
 * Lombok @Data generating its accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.condition;

import lombok.Data;

/**
 * @desc merchant与barcode获取sku
 */
@Data
public class QueryGoodsSkuByBarCodeCondition {

    private String goodsBarCode;

    private Long merchnatId;

}
