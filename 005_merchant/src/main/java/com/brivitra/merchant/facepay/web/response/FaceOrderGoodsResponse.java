/*
 * Carries one goods line of a face-pay order detail in API responses: name, count, specs, unit
 * price and paid subtotal, each with Swagger metadata.
 */
package com.brivitra.merchant.facepay.web.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class FaceOrderGoodsResponse {

    /**
     * 商品名称
     */
    @ApiModelProperty(value = "商品名")
    private String goodsName;
    /**
     * 商品数量
     */
    @ApiModelProperty(value = "数量")
    private Integer goodsCount;

    /**
     * 商品属性
     */
    @ApiModelProperty(value = "商品属性", example = "100g 大包", dataType = "String" , required = true )
    private String specs;

    /**
     * 商品价格
     */
    @ApiModelProperty(value = "价格", example = "6.20", dataType = "BigDecimal" , required = true )
    private BigDecimal price;

    /**
     * 支付小计
     */
    @ApiModelProperty(value = "支付小计", example = "30.20", dataType = "BigDecimal" , required = true )
    private BigDecimal goodsTotalPrice;
}
