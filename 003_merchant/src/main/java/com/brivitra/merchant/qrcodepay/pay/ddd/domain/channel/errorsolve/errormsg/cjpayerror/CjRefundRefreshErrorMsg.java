/*
 * Turns refund-query error codes from the POLY_2 channel into the code and message returned to
 * callers, using the REFUND_REFRESH slice of the ErrorUtil.errors table. A row found under
 * channel, operation type and code gives the translated code and message. A code with no row logs
 * an error and takes the parent AbstractCjIErrorMsg's code and message instead. A lookup that
 * throws, including a missing channel or type level, ends in the same fallback, and every returned
 * DTO gets the cj_error label.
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
 * 聚合2.0退款查询 错误码解析
 */
public class CjRefundRefreshErrorMsg extends AbstractCjIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(CjRefundRefreshErrorMsg.class);

    /**
     * 获取聚合2.0退款查询 错误码解析
     * @param code 错误码
     * @return 返回 errors表code 对应的 结果 code message
     */
    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjRefundRefreshErrorMsgDTO cjRefundRefreshErrorMsgDTO = new CjRefundRefreshErrorMsgDTO();
        try {
            // The three keys must match how the table was filled: a code present only under
            // REFUND, not REFUND_REFRESH, is treated as undefined here.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.REFUND_REFRESH.value).get(code);
            if (autoErrors == null){
                log.error("未定义该错误码：{}",code);
                // The parent's result is used only for its code and message, which are copied into
                // the refund-query DTO.
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjRefundRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjRefundRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjRefundRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjRefundRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // An exception thrown again by super.getMessage is not caught.
            cjRefundRefreshErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjRefundRefreshErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：",e);
        }
        // This is set after the try/catch, so the label is present whichever branch produced the
        // code and message.
        cjRefundRefreshErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjRefundRefreshErrorMsgDTO;
    }

}
