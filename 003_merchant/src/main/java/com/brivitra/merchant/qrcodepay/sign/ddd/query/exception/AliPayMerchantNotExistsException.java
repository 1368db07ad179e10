/*
 * Fixed error 015014, signalling that the merchant has not signed up to the Alipay
 * service-provider channel.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description: 商户未签约支付宝服务商渠道
 */
public class AliPayMerchantNotExistsException extends BaseException {

    public AliPayMerchantNotExistsException() {
        super("015014", "商户未签约支付宝服务商渠道");
    }

}
