/*
 * Translates an Alipay refresh error code into a platform code and message; AliError returns it
 * for ExeType.REFRESH. The code is looked up in ErrorUtil.errors under ALIPAY and REFRESH, and a
 * found entry's trans code and message are copied. A missing entry or a thrown exception copies
 * the base default instead.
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
 * 阿里 refreshErrorCode
 * <p>
 */
public class AliRefreshErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliRefreshErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliRefreshErrorMsgDTO aliRefreshErrorMsgDTO = new AliRefreshErrorMsgDTO();
        try {
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.REFRESH.value).get(code);
            // Example: a code absent from the table logs an error and yields code 999999 with the
            // generic busy message.
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                final BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                aliRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            final BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
            aliRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
            aliRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Applied after both branches and the catch, so every returned DTO carries the fixed
        // Alipay marker.
        aliRefreshErrorMsgDTO.setAli_error("阿里异常");
        return aliRefreshErrorMsgDTO;
    }

}
