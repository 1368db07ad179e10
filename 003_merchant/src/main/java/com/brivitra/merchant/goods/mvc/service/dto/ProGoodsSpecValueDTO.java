/*
 * Flat row linking one SKU to one spec value and its parent spec, with ids and names side by side;
 * Lombok supplies the accessors.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import lombok.Data;

@Data
public class ProGoodsSpecValueDTO {
    /**
     * 商品-sku唯一ID
     */
    private Long skuId;

    /**
     * 规格值ID
     */
    private Long specificationsValueId;

    /**
     * 规格值
     */
    private String specificationsValue;

    /**
     * 规格ID
     */
    private Long specificationsId;

    /**
     * 规格名
     */
    private String specificationsName;
}
