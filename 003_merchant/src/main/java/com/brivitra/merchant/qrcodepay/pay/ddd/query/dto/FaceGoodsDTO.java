/*
 * Holds one goods line for display: name, spec, actual and original unit price, count, actual and
 * original totals, serial and bar code.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class FaceGoodsDTO {
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 规格
     */
    private String attributes;

    /**
     * 商品实际价格
     */
    private BigDecimal price;

    /**
     * 商品原价
     */
    private BigDecimal originalPrice;
    /**
     * 商品数量
     */
    private Double goodsCount;
    /**
     * 商品总价格
     */
    private BigDecimal goodsTotalPrice;
    /**
     * 商品原总价
     */
    private BigDecimal goodsTotalOriginalPrice;
    /**
     * 编号
     */
    private String serial;
    /**
     * 商品条码
     */
    private String barCode;

}
