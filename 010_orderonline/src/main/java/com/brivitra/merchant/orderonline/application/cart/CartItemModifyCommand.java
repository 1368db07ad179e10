/*
 * Input to modifyCartItem: a cart ID, which may be null so that a new cart is created, and the
 * list of item changes, where a null list or null entries are skipped.
 */
package com.brivitra.merchant.orderonline.application.cart;

import com.brivitra.dddbase.application.Command;
import com.brivitra.merchant.orderonline.query.model.cart.CartItemDTO;

import java.util.List;

/**
 * 修改购物项命令
 */
public class CartItemModifyCommand implements Command {

    private Long cartId;

    private List<CartItemDTO> cartItemList;

    public Long getCartId() {
        return cartId;
    }

    public List<CartItemDTO> getCartItemList() {
        return cartItemList;
    }

    public CartItemModifyCommand(Long cartId, List<CartItemDTO> cartItemList) {
        this.cartId = cartId;
        this.cartItemList = cartItemList;
    }
}
