/*
 * Default for IErrorMsg implementations: it ignores the code and, on every call, returns a new
 * BaseErrorMsgDTO with the fixed code 999999 and a busy message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;

public abstract class AbstractCjIErrorMsg implements IErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        return new BaseErrorMsgDTO("999999", "系统繁忙，请联系管理员");
    }

}
