/*
 * Carries one goods category with its id, item count and sort order, plus the goods in it, through
 * Lombok-generated accessors.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import lombok.Data;

import java.util.List;

/**
 * 营销商品分类和商品列表
 */
@Data
public class GoodsTypeAndGoodsDTO {

    private Long id;

    /**
     * 商品分类
     */
    private String goodsType;

    private Integer goodsCount;

    private Integer goodsTypeSort;

    private List<GoodsDTO> goodsList;
}
