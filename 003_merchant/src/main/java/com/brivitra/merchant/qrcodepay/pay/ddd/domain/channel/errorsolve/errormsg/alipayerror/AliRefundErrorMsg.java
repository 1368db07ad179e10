/*
 * Translates an Alipay refund error code into a platform code and message, and is what AliError
 * returns for ExeType.REFUND. It looks the code up in ErrorUtil.errors under ALIPAY and REFUND. It
 * copies the entry's trans code and message on a hit, and falls back to the base default on a miss
 * or an exception.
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
 * 阿里 refundErrorCode
 * <p>
 */
public class AliRefundErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliRefundErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliRefundErrorMsgDTO aliRefundErrorMsgDTO = new AliRefundErrorMsgDTO();
        try {
            // The outer levels are keyed by channel and operation values; a null at either makes
            // the next get throw, which the catch absorbs.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.REFUND.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                final BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliRefundErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliRefundErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                aliRefundErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliRefundErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            aliRefundErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliRefundErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Runs on every returning path, tagging the result with the fixed Alipay marker.
        aliRefundErrorMsgDTO.setAli_error("阿里异常");
        return aliRefundErrorMsgDTO;
    }

}
