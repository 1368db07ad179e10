/*
 * Signals that the Alipay red-packet campaign has not started yet, passing its code and message to
 * BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 描述：支付宝营销红包活动未开始
 */
public class AlipayMarketingRedPackgeNoStartException extends BaseException {
    public AlipayMarketingRedPackgeNoStartException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
