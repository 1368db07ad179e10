/*
 * Carries an id and a list of cart items; only the list is validated as present.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.orderonline.query.model.cart.CartItemDTO;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CartModifyForm {
    private Long id;

    @NotNull(message = "购物项不能为空")
    private List<CartItemDTO> cartItemList;
}
