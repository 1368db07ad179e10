package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 当面付订单商品详情
 */
@Data
public class FacepayOrderGoodsDTO {
    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品数量
     */
    private Integer goodsCount;

    /**
     * 商品规格
     */
    private String specs;

    /**
     * 商品单价
     */
    private BigDecimal price;

    /**
     * 商品总价
     */
    private BigDecimal goodsTotalPrice;
}
