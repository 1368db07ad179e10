/*
 * Gives the WeChat error-message classes a fallback that ignores the code and always returns one
 * fixed code and message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;

public abstract class AbstractWxIErrorMsg implements IErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        // The argument is unused, so any code, even null, yields code 999999.
        return new BaseErrorMsgDTO("999999", "系统繁忙，请联系管理员");
    }

}
