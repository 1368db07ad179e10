/*
 * Reports that a dish already exists, passing code 000002 and a fixed message to BaseException.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsExistException extends BaseException {
    public GoodsExistException() {
        super("000002", "菜品已存在");
    }
}
