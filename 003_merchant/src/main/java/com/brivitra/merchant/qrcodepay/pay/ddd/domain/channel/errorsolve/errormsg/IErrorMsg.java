package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg;

/**
 * 错误信息的获取接口
 * <p>
 */
public interface IErrorMsg {

    <T extends BaseErrorMsgDTO> T getMessage(String errorCode);

}
