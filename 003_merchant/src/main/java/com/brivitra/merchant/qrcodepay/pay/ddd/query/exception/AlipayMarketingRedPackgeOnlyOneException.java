/*
 * Signals that a user may claim only one red packet, passing its code and message unchanged to
 * BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 描述：用户只能领取一个红包
 */
public class AlipayMarketingRedPackgeOnlyOneException extends BaseException {
    public AlipayMarketingRedPackgeOnlyOneException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
