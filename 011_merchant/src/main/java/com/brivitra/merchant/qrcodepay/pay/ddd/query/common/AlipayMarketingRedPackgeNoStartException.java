/*
 * BaseException subclass that only forwards an error code and message, so callers can catch it by
 * type.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.common;

import com.brivitra.commons.exception.BaseException;

public class AlipayMarketingRedPackgeNoStartException extends BaseException {
    public AlipayMarketingRedPackgeNoStartException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
