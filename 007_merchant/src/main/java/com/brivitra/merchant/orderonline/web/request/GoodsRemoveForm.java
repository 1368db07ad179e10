/*
 * Request body naming the goods item to remove; its id must be present.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 删除菜品表单
 */
@Data
public class GoodsRemoveForm {

    @NotNull(message = "菜品id不能为空")
    private Long id;
}
