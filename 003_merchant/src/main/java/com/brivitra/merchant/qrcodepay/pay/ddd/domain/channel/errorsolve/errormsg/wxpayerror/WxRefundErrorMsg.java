/*
 * Turns a WeChat refund error code into a WxRefundErrorMsgDTO. The code is looked up under the WX
 * channel and REFUND type in the shared ErrorUtil.errors map. A found entry gives the translated
 * code and message, while a missing entry or a thrown lookup uses the parent's getMessage instead.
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
public class WxRefundErrorMsg extends AbstractAliIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxRefundErrorMsgDTO wxRefundErrorMsgDTO = new WxRefundErrorMsgDTO();
        try {
            // The three get calls need both outer levels to exist; a null at either level throws
            // and lands in the catch.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.REFUND.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxRefundErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxRefundErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxRefundErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxRefundErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            wxRefundErrorMsgDTO.setCode(super.getMessage(code).getCode());
            wxRefundErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Applied whichever branch ran, as long as the parent fallback returned normally.
        wxRefundErrorMsgDTO.setWx_error("微信异常");
        return wxRefundErrorMsgDTO;
    }
}
