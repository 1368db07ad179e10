/*
 * Signals that service-provider information is missing, using the fixed error code 000007 and a
 * fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 服务商信息不存在
 */
public class AliIsvNotExistsException extends BaseException {
    public AliIsvNotExistsException() {
        super("000007", "服务商信息不存在");
    }

}
