/*
 * Carries one SKU of a goods item: its barcode, sale and crossed-out prices, merchant number and
 * spec list. Bean Validation rejects a missing id, name, barcode or price when the object is
 * validated, and the Swagger annotations describe the fields in the API docs.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and chain = true makes each
 * setter return this, so calls such as new ProGoodsSkuDetailDTO().setId(1L).setPrice(price) can be
 * chained.
 */
@Data
@ApiModel
@Accessors(chain = true)
public class ProGoodsSkuDetailDTO {

    /**
     * 商品ID
     */
    @NotNull(message = "商品ID")
    private Long id;

    /**
     * 名称
     */
    @NotNull(message = "名称不能为空")
    private String name;

    @ApiModelProperty(value = "条形码Id")
    private Long barcodeId;

    /**
     * 条形码
     */
    @ApiModelProperty(value = "条形码", required = true)
    @NotNull(message = "条形码不能为空")
    private String barcode;

    /**
     * 编码
     */
    @ApiModelProperty(value = "编码")
    private String number;

    /**
     *价格
     */
    @ApiModelProperty(value = "价格", required = true)
    @NotNull(message = "价格不能为空")
    private BigDecimal price;

    /**
     * 划价
     */
    @ApiModelProperty(value = "划价", required = true)
    private BigDecimal crossPrice;

    /**
     * 规格值集合
     */
    @ApiModelProperty(value = "规格+规格值集合")
    private List<ProGoodsSpecDetailDTO> specs;

    /**
     * 商户号
     */
    private String merNum;

}
