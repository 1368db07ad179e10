/*
 * Reports a failed dish operation by wrapping the caller's text in brackets; for example "x"
 * becomes 菜品操作失败，【x】, and null becomes 【null】.
 */
package com.brivitra.merchant.orderonline.application.goods.exception;

import com.brivitra.commons.exception.BaseException;

public class GoodsOperateException extends BaseException {
    public GoodsOperateException(String errMessage) {
        super("000002", "菜品操作失败，【" + errMessage + "】");
    }
}
