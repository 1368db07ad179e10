/*
 * Business exception with code 080000 and a fixed message, thrown by both Lakala refund
 * transactions when no terminal is found.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 设备不存在异常
 */
public class TerminalNotExistsException extends BaseException {
    public TerminalNotExistsException() {
        super("080000", "未找到设备，无法使用该设备收款");
    }
}
