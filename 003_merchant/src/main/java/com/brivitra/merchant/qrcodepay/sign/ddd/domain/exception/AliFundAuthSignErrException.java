/*
 * Domain exception that carries the fixed error code 015011 and a fixed message, because its only
 * constructor takes no arguments.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * <p>异常：获取支付宝预授权签约信息异常</P>
 * <p>错误码： 015011</P>
 */
public class AliFundAuthSignErrException extends BaseException {
    public AliFundAuthSignErrException() {
        super("015011", "获取支付宝预授权签约信息异常");
    }
}
