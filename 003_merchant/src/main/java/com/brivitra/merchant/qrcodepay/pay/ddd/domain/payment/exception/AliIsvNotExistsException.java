/*
 * Exception that takes no arguments and carries the fixed code 000007 with a message saying
 * service-provider information does not exist.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception;

import com.brivitra.commons.exception.BaseException;

public class AliIsvNotExistsException extends BaseException {

    public AliIsvNotExistsException() {
        super("000007","服务商信息不存在，请查看签约情况");
    }

}
