/*
 * Carries a cart id and the item list for modifying that cart.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.orderonline.query.model.cart.CartItemDTO;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * 购物车修改表单
 */
@Data
public class WXAppCartModifyForm {

    @NotNull(message = "购物车id不能为空")
    private Long id;

    /**
     * NotNull rejects only a missing list, so an empty list still passes.
     */
    @NotNull(message = "购物项不能为空")
    private List<CartItemDTO> cartItemList;
}
