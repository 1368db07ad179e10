/*
 * BaseException subclass with no state of its own; its constructor only forwards the code and
 * message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.common;

import com.brivitra.commons.exception.BaseException;

public class AlipayMarketingRedPackgeException extends BaseException {
    public AlipayMarketingRedPackgeException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
