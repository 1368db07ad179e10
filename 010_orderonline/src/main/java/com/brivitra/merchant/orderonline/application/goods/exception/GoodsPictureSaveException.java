/*
 * Reports that saving a dish picture failed, passing code 000002 and a fixed message to
 * BaseException.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsPictureSaveException extends BaseException {

    public GoodsPictureSaveException() {
        super("000002", "菜品图片保存失败");
    }
}
