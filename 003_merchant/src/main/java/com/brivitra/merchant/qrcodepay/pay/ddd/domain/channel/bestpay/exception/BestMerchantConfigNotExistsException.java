/*
 * Raised as a BaseException with code 015004, signalling that the ordinary merchant number is not
 * configured.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception;

import com.brivitra.commons.exception.BaseException;

public class BestMerchantConfigNotExistsException extends BaseException {
    public BestMerchantConfigNotExistsException() {
        super("015004", "翼支付普通商户号未配置");
    }
}
