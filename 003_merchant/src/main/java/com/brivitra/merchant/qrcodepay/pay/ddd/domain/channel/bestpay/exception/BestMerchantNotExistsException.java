/*
 * Raised as a BaseException with code 015001, signalling that the merchant has not signed up.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception;

import com.brivitra.commons.exception.BaseException;

public class BestMerchantNotExistsException extends BaseException {
    public BestMerchantNotExistsException() {
        super("015001", "翼支付商户未签约");
    }
}
