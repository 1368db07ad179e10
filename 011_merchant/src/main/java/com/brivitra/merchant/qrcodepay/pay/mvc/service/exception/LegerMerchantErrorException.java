/*
 * Code 314 error for a bad profit-sharing merchant, built from an id or a message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class LegerMerchantErrorException extends BaseException {

    /**
     * A null id is printed as "null" in the text.
     */
    public LegerMerchantErrorException(Long merchantId){
        super("314","分账商户：" + merchantId + "不存在或未开通甜橙通道");
    }

    public LegerMerchantErrorException(String msg){
        super("314",msg);
    }

}
