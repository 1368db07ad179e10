/*
 * One goods line of an order, linked by id to its order and goods category, with price, spec text,
 * quantity and the number of add-on rounds.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class OrderGoodsDTO {

    private Long id;

    //订单id
    private Long orderId;

    //营销商品分类id
    private Long goodsTypeId;

    //营销商品名称
    private String goodsName;

    //营销商品价格
    private BigDecimal goodsPrice;

    //营销商品规格信息
    private String goodsInfo;

    //营销商品数量
    private Integer goodsCount;

    //营销商品已加菜次数
    private Integer addTimes;

}
