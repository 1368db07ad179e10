/*
 * Turns a refund error code from the POLY_2 channel into the code and message returned to callers.
 * It reads a table in ErrorUtil.errors, nested by channel, then operation type, then raw code. A
 * matching row supplies its translated code and message. A code with no row, or an exception
 * during the lookup, falls back to the parent AbstractAliIErrorMsg's getMessage. The DTO returned
 * on either path also carries a fixed cj_error label.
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

/**
 * 聚合2.0 退款错误码解析
 */
public class CjRefundErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(CjRefundErrorMsg.class);

    /**
     * 获取聚合2.0 退款 错误码解析
     * @return 返回 errors表code 对应的 结果 code message
     */
    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjRefundErrorMsgDTO cjRefundErrorMsgDTO = new CjRefundErrorMsgDTO();
        try {
            // If the POLY_2 or REFUND level yields null, the next get throws a
            // NullPointerException, so the catch block handles a missing table level the same way
            // as a lookup failure.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.REFUND.value).get(code);
            if (autoErrors == null){
                log.error("未定义该错误码：{}",code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                // Only the code and message are copied from the parent's result, because the
                // refund DTO is what gets returned.
                cjRefundErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjRefundErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjRefundErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjRefundErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // An exception thrown again by super.getMessage is not caught.
            cjRefundErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjRefundErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：",e);
        }
        // This runs after the try/catch, so the label is set on both the table path and the
        // fallback path.
        cjRefundErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjRefundErrorMsgDTO;
    }
}
