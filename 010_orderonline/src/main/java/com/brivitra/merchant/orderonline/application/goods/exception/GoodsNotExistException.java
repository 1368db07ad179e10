/*
 * Reports that a dish does not exist, using the same code 000002 as the other goods exceptions.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsNotExistException extends BaseException{

    public GoodsNotExistException() {
        super("000002", "菜品不存在");
    }

}
