/*
 * Holds the same category fields as GoodsTypeAndGoodsDTO, but without the goods list.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import lombok.Data;

@Data
public class GoodsTypeDTO {

    private Long id;

    private String goodsType;

    private Integer goodsCount;

    private Integer goodsTypeSort;
}
