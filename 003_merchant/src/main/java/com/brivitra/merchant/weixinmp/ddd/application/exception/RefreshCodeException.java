/*
 * Signals that syncing coupons failed, always carrying code 012013 and the same fixed message.
 */
package com.brivitra.merchant.weixinmp.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 012013:同步卡券失败
 */
public class RefreshCodeException extends BaseException {

    public RefreshCodeException(){
        super("012013","同步卡券失败");
    }
}
