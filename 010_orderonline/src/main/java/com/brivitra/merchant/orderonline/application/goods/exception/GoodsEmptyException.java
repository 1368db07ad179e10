/*
 * Reports that a dish is sold out, passing code 000002 and a fixed message to BaseException.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsEmptyException extends BaseException{
    public GoodsEmptyException() {
        super("000002", "菜品已售罄");
    }
}
