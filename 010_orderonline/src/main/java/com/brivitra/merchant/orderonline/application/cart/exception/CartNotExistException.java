/*
 * Business exception for a cart that does not exist, passing code 000002 and its message to
 * BaseException.
 */
package com.brivitra.merchant.orderonline.application.cart.exception;

import com.brivitra.commons.exception.BaseException;

public class CartNotExistException extends BaseException {

    public CartNotExistException(){
        super("000002","购物车不存在");
    }
}
