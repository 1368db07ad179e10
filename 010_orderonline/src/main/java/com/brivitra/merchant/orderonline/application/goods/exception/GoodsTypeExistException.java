/*
 * Reports that a dish category already exists, passing code 000002 and a fixed message to
 * BaseException.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsTypeExistException extends BaseException {

    public GoodsTypeExistException() {
        super("000002", "菜品分类已存在");
    }

}
