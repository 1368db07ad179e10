/*
 * Lombok @Data bean holding three Long ids with generated accessors.
 */
package com.brivitra.merchant.goods.mvc.dao.model;

import lombok.Data;

@Data
public class AutoProGoodsSkuHasSpecificationsValue {
    private Long specificationsValueId;

    private Long id;

    private Long skuId;
}
