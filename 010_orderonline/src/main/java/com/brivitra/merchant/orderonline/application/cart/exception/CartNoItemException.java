/*
 * Business exception for a dish not found in the cart, passing code 000002 and its message to
 * BaseException.
 */
package com.brivitra.merchant.orderonline.application.cart.exception;

import com.brivitra.commons.exception.BaseException;

public class CartNoItemException extends BaseException {

    public CartNoItemException() {
        super("000002", "购物车中未找到菜品");
    }
}
