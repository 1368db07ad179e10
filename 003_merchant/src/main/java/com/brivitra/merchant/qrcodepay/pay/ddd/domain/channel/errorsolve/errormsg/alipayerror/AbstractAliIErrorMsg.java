/*
 * Alipay translator default: whatever the code, returns a new DTO with code 999999 and a generic
 * busy message, which subclasses copy when their lookup misses or fails.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;

/**
 * 阿里错误信息的抽象基类，提供默认错误信息
 * <p>
 */
public abstract class AbstractAliIErrorMsg implements IErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        return new BaseErrorMsgDTO("999999", "系统繁忙，请联系管理员");
    }

}
