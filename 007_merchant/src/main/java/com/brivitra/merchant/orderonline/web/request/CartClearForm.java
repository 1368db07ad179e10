/*
 * Request body naming the cart to clear; the id must be present.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 清空购物车表单
 */
@Data
public class CartClearForm {

    @NotNull(message = "购物车id不能为空")
    private Long id;
}
