/*
 * Maps a scan-pay failure code to a code and message for the caller. The key path into
 * ErrorUtil.errors is ALIPAY, then SCAN_PAY, then the raw code. A stored entry wins; otherwise the
 * AbstractAliIErrorMsg parent supplies both fields, including when the lookup throws. The result
 * always carries the ali_error tag.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AliScanPayErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliScanPayErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliScanPayErrorMsgDTO aliScanPayErrorMsgDTO = new AliScanPayErrorMsgDTO();
        try {
            // If an entry is stored for this code, its transCode and transMsg become the response;
            // if there is none, the null branch below runs.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.SCAN_PAY.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliScanPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliScanPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                // The translated values are copied exactly as stored, so an entry with empty
                // fields produces an empty response code or message.
                aliScanPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliScanPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            aliScanPayErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliScanPayErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        aliScanPayErrorMsgDTO.setAli_error("阿里异常");
        return aliScanPayErrorMsgDTO;
    }
}
