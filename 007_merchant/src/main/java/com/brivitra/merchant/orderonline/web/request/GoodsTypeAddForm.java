/*
 * Binds a new goods type name for a store, requiring both and limiting the name to 45 characters.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 新增菜品分类请求表单
 */
@Data
public class GoodsTypeAddForm {
    @NotNull(message = "门店id不能为空")
    private Long storeId;

    @NotNull(message = "菜品分类不能为空")
    @Size(max = 45, message = "菜品分类不能超过45位数")
    private String goodsType;
}
