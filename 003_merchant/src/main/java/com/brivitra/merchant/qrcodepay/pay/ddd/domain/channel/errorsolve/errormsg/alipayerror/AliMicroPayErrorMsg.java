/*
 * Translates an Alipay micro prepare pay error code into a platform code and message. The code is
 * looked up in the shared ErrorUtil.errors table under the ALIPAY channel and the
 * MICRO_PREPARE_PAY operation. A hit copies the entry's trans code and message, while a miss or
 * any exception copies the base-class default instead.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 阿里 microPayErrorCode
 * <p>
 */
public class AliMicroPayErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliMicroPayErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliMicroPayErrorMsgDTO aliMicroPayErrorMsgDTO = new AliMicroPayErrorMsgDTO();
        try {
            // Chained keys: channel value, operation value, then the raw code; if an outer level
            // yields null the chain throws and the catch supplies the default.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.MICRO_PREPARE_PAY.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                final BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliMicroPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliMicroPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                aliMicroPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliMicroPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            aliMicroPayErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliMicroPayErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Set after the try on every path, so even a fallback result carries the fixed Alipay
        // marker.
        aliMicroPayErrorMsgDTO.setAli_error("阿里异常");
        return aliMicroPayErrorMsgDTO;
    }

}
