/*
 * Resolves a micro-pay failure code under the POLY_2 channel and the MICRO_PREPARE_PAY operation
 * in ErrorUtil.errors. A found entry supplies the translated code and message. A missing entry, or
 * any exception during the lookup, takes both from the parent's getMessage. That parent is
 * AbstractAliIErrorMsg rather than AbstractCjIErrorMsg, so the fallback values are the ones that
 * class defines. The response is tagged with cj_error before it is returned.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AbstractAliIErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CjMicroPayErrorMsg extends AbstractAliIErrorMsg{

    private static final Logger log = LoggerFactory.getLogger(CjMicroPayErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjMicroPayErrorMsgDTO cjMicroPayErrorMsgDTO = new CjMicroPayErrorMsgDTO();
        try {
            // A missing level of the nested map at any point throws here and goes to the catch
            // path, not to the null branch.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.MICRO_PREPARE_PAY.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjMicroPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjMicroPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjMicroPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjMicroPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            cjMicroPayErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjMicroPayErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // This runs after both the try and the catch, so every result carries the tag.
        cjMicroPayErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjMicroPayErrorMsgDTO;
    }
}
