/*
 * Resolves a WeChat code for the refresh operation into a WxRefreshErrorMsgDTO. It reads the entry
 * under the WX channel and REFRESH type of ErrorUtil.errors. Without one, the AbstractWxIErrorMsg
 * fallback fills in the code and message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WxRefreshErrorMsg extends AbstractWxIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxRefreshErrorMsgDTO wxRefreshErrorMsgDTO = new WxRefreshErrorMsgDTO();
        try {
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.REFRESH.value).get(code);
            // Example: an unlisted code yields null here, so the result carries code 999999 with
            // the fixed fallback message.
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            // Reached when any lookup step throws. The parent fallback cannot fail, so wx_error is
            // still set below.
            wxRefreshErrorMsgDTO.setCode(super.getMessage(code).getCode());
            wxRefreshErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        wxRefreshErrorMsgDTO.setWx_error("微信异常");
        return wxRefreshErrorMsgDTO;
    }
}
