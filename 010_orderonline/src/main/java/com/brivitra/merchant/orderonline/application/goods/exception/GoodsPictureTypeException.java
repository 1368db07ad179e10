/*
 * Reports a dish picture with a disallowed file type; the fixed message lists jpeg, jpg, gif, bmp
 * and png as the accepted types.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsPictureTypeException extends BaseException {

    public GoodsPictureTypeException() {
        super("000002", "菜品图片文件格式错误，只能上传jpeg,jpg,gif,bmp,png类型的图片");
    }
}
