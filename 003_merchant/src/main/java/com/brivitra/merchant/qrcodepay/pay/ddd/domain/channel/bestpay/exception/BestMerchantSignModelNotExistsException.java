/*
 * Raised as a BaseException with code 015003, signalling that the merchant has no payment channel
 * configured.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception;

import com.brivitra.commons.exception.BaseException;

public class BestMerchantSignModelNotExistsException extends BaseException {
    public BestMerchantSignModelNotExistsException() {
        super("015003", "翼支付商户未配置支付渠道");
    }
}
