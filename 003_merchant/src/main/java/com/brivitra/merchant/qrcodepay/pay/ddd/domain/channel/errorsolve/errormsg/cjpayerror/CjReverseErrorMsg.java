/*
 * Turns reversal error codes from the POLY_2 channel into a code and message for callers, using
 * the REVERSE entries of the ErrorUtil.errors table. A found row gives its translated code and
 * message. An unknown code, or any exception while walking the nested lookup, takes the code and
 * message from the parent AbstractCjIErrorMsg. The result is always a CjReverseErrorMsgDTO with
 * the cj_error label set.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 聚合2.0 冲正 错误码解析
 */
public class CjReverseErrorMsg extends AbstractCjIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(CjReverseErrorMsg.class);

    /**
     * 2.0 冲正错误码回显
     */
    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjReverseErrorMsgDTO cjReverseErrorMsgDTO = new CjReverseErrorMsgDTO();
        try {
            // A null at the channel or REVERSE level makes the following get throw, so that case
            // reaches the catch block rather than this null check.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.REVERSE.value).get(code);
            if (autoErrors == null){
                log.error("未定义该错误码：{}",code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjReverseErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjReverseErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                // The code and message sent back are the translated values from the table row, not
                // the raw code passed in.
                cjReverseErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjReverseErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // An exception thrown again by super.getMessage is not caught.
            cjReverseErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjReverseErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误异常信息 ",e);
        }
        // This is placed after the try/catch so that the table path and the fallback path both
        // carry the label.
        cjReverseErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjReverseErrorMsgDTO;
    }
}
