/*
 * Resolves a refresh error code through ErrorUtil.errors under POLY_2 and REFRESH, and returns the
 * stored transCode and transMsg when an entry exists. Unlike the other POLY_2 resolvers, it
 * extends AbstractCjIErrorMsg. Both the unknown-code branch and the exception branch therefore
 * produce code 999999 and the busy message, whatever code was passed in. Every response is tagged
 * with cj_error.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CjRefreshErrorMsg extends AbstractCjIErrorMsg{

    private static final Logger log = LoggerFactory.getLogger(CjRefreshErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjRefreshErrorMsgDTO cjRefreshErrorMsgDTO = new CjRefreshErrorMsgDTO();
        try {
            // An absent POLY_2 or REFRESH map throws here and is handled by the catch rather than
            // by the null check.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.REFRESH.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                // An unregistered code gives null above, so the response becomes 999999 with the
                // parent's busy text.
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            // The catch path always sets the fixed fallback code and busy text.
            cjRefreshErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjRefreshErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }

        cjRefreshErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjRefreshErrorMsgDTO;
    }
}
