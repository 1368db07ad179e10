/*
 * Reports that a dish has been taken off sale, passing code 000002 and a fixed message.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsNotSaleException extends BaseException{
    public GoodsNotSaleException() {
        super("000002", "菜品已下架");
    }
}
