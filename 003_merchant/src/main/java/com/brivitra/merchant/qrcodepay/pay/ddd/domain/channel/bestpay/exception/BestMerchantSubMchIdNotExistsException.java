/*
 * Raised as a BaseException with code 015002, signalling that the sub-merchant number is not
 * configured.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.exception;

import com.brivitra.commons.exception.BaseException;

public class BestMerchantSubMchIdNotExistsException extends BaseException {
    public BestMerchantSubMchIdNotExistsException() {
        super("015002", "翼支付子商户号未配置");
    }
}
