/*
 * Fixed error 000005, raised when Alipay service information does not exist.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class AliIsvNotExistException extends BaseException {

    public AliIsvNotExistException() {
        super("000005", "支付宝服务信息不存在！");
    }
}
