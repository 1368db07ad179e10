/*
 * Translates a WeChat code from the micro-pay preparation step into a WxMicroPayErrorMsgDTO by
 * looking it up in the shared ErrorUtil.errors table, keyed by channel, then operation type, then
 * code. A found entry supplies the translated code and message. Otherwise the parent's getMessage
 * supplies them.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AbstractAliIErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WxMicroPayErrorMsg extends AbstractAliIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxMicroPayErrorMsgDTO wxMicroPayErrorMsgDTO = new WxMicroPayErrorMsgDTO();
        try {
            // If the channel or type level is absent, the chained get throws, and the catch below
            // handles it like an unknown code.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.MICRO_PREPARE_PAY.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxMicroPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxMicroPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxMicroPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxMicroPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            // Both fields come from the parent fallback, which is called once per field.
            wxMicroPayErrorMsgDTO.setCode(super.getMessage(code).getCode());
            wxMicroPayErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Set on both the found path and the fallback path, after the try block.
        wxMicroPayErrorMsgDTO.setWx_error("微信异常");
        return wxMicroPayErrorMsgDTO;
    }
}
