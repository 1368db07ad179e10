/*
 * Translates a reversal error code into a response. It reads ErrorUtil.errors by the ALIPAY
 * channel, the REVERSE operation and the raw code. A hit supplies transCode and transMsg, while a
 * miss or any exception during the lookup falls back to AbstractAliIErrorMsg.getMessage. The
 * ali_error tag is set last, before every return.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliReverseErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliReverseErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliReverseErrorMsgDTO aliReverseErrorMsgDTO = new AliReverseErrorMsgDTO();
        try {
            // If the channel map or the REVERSE map is absent, this chain throws before the null
            // check and the catch handles it.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.REVERSE.value).get(code);
            if (autoErrors == null) {
                // An unknown code is logged at error level with the code as the placeholder value,
                // then replaced by the parent's default.
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliReverseErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliReverseErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                aliReverseErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliReverseErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            aliReverseErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliReverseErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        aliReverseErrorMsgDTO.setAli_error("阿里异常");
        return aliReverseErrorMsgDTO;
    }
}
