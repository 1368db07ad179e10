/*
 * Builds the error response for a refund-refresh failure. The raw code is looked up in the shared
 * ErrorUtil.errors table under the ALIPAY channel and the REFUND_REFRESH operation, and a hit
 * supplies the translated code and message. A missing entry, or any exception during the lookup,
 * falls back to the code and message from the AbstractAliIErrorMsg parent. On every path the
 * returned AliRefundRefreshErrorMsgDTO carries the fixed ali_error tag.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliRefundRefreshErrorMsg extends AbstractAliIErrorMsg{

    private static final Logger log = LoggerFactory.getLogger(AliRefundRefreshErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliRefundRefreshErrorMsgDTO aliRefundRefreshErrorMsgDTO = new AliRefundRefreshErrorMsgDTO();
        try {
            // This is three chained map lookups. If the channel or operation map is missing, get
            // runs on null and the exception lands in the catch below, not in the null branch.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.REFUND_REFRESH.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliRefundRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliRefundRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                aliRefundRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliRefundRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            // super.getMessage is called once for each field here, so the code and the message
            // come from two separate parent results.
            aliRefundRefreshErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliRefundRefreshErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }

        // This is set after the try, so the tag is present on both the lookup path and the
        // fallback path.
        aliRefundRefreshErrorMsgDTO.setAli_error("阿里异常");
        return aliRefundRefreshErrorMsgDTO;
    }
}
