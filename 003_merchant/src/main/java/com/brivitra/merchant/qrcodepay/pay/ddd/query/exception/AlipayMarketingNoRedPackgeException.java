/*
 * Signals that no red packet was obtained, passing its error code and message unchanged to
 * BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 描述：未获得红包异常
 */
public class AlipayMarketingNoRedPackgeException extends BaseException {
    public AlipayMarketingNoRedPackgeException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
