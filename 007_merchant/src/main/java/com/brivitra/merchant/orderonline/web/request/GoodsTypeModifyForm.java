/*
 * Request body for renaming a goods type in a store; the id, store id and name are all required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import lombok.Data;

/**
 * 修改菜品分类表单
 */
@Data
public class GoodsTypeModifyForm {

    @NotNull(message = "菜品分类id不能为空")
    private Long id;
    @NotNull(message = "门店id不能为空")
    private Long storeId;
    @NotNull(message = "菜品分类不能为空")
    @Size(max = 45, message = "菜品分类不能超过45位数")
    private String goodsType;
}
