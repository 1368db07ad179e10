/*
 * Per-channel contract returning the error translator for one operation type; T narrows the
 * translator type for implementers that bind it.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.IExeType;

/**
 * 解决错误信息的接口
 * <p>
 */
public interface IError<T extends IErrorMsg> {

    T getErrorMsg(IExeType exeType);

}
