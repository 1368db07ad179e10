/*
 * Raised under code 313 when profit-sharing parameters break the rules; the message is fixed.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class LegerParamErrorException extends BaseException {

    public LegerParamErrorException(){
        super("313","分账参数不合规");
    }

}
