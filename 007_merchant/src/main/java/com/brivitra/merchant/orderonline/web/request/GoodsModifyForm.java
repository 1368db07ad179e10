/*
 * Input for editing an existing dish identified by a required id, with the same name, price,
 * status and description limits as creation.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Digits;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

@Data
public class GoodsModifyForm {
    @NotNull(message = "菜品id不能为空")
    private Long id;
    @NotNull(message = "菜品所属分类不能为空")
    private Long goodsTypeId;
    @NotNull(message = "菜品名称不能为空")
    @Size(max = 45,message = "菜品名称不能超过45位")
    private String goodsName;
    @NotNull(message = "菜品价格不能为空")
    @DecimalMin(value = "0.01",message = "菜品价格不能低于0.01")
    @DecimalMax(value = "9999.99",message = "菜品价格不能超过9999.99")
    @Digits(integer = 4,fraction = 2,message = "菜品价格整数位不能超过4位，小数位不能超过2位")
    private BigDecimal goodsPrice;

    @Size(max = 2,message = "菜品状态不能超过2位")
    private String goodsStatus;
    @Size(max = 255,message = "菜品描述不能超过255位")
    private String goodsInfo;

    private MultipartFile goodsPicFile;
}
