/*
 * Request body naming the goods type to remove; its id must be present.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 删除菜品分类表单
 */
@Data
public class GoodsTypeRemoveForm {

    @NotNull(message = "菜品分类id不能为空")
    private Long id;
}
