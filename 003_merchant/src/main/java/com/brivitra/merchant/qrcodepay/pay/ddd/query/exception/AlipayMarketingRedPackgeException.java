/*
 * Signals an Alipay marketing red-packet error, handing its error code and message unchanged to
 * BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 描述：支付宝营销红包
 */
public class AlipayMarketingRedPackgeException extends BaseException {
    public AlipayMarketingRedPackgeException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
