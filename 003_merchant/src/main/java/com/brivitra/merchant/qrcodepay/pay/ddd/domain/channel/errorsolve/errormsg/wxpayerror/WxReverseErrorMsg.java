/*
 * Translates a WeChat error code for the reverse operation into a WxReverseErrorMsgDTO. The code
 * is read from ErrorUtil.errors under the WX channel and REVERSE type. A match gives its trans
 * code and message, and a missing match or a failing lookup falls back to AbstractWxIErrorMsg,
 * which returns code 999999.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WxReverseErrorMsg extends AbstractWxIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxReverseErrorMsgDTO wxReverseErrorMsgDTO = new WxReverseErrorMsgDTO();
        try {
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.REVERSE.value).get(code);
            // Example: with no REVERSE entry for the given code, the result is code 999999, the
            // fixed fallback message and the wx_error marker.
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxReverseErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxReverseErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxReverseErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxReverseErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            // Here the fallback is fetched once, and both fields are copied from that same result.
            BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
            wxReverseErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
            wxReverseErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            log.error("获取错误异常信息 ", e);
        }
        wxReverseErrorMsgDTO.setWx_error("微信异常");
        return wxReverseErrorMsgDTO;
    }
}
