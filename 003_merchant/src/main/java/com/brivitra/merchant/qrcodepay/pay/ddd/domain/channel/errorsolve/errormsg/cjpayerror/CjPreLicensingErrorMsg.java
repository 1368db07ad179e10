/*
 * Turns a pre-licensing error code into a response by looking it up in ErrorUtil.errors under
 * POLY_2 and PRE_LICENSING. When no entry exists, it logs the code and copies the code and message
 * from the getMessage of its AbstractAliIErrorMsg parent. When the lookup throws, the catch takes
 * the same fallback and logs the exception. The cj_error tag is added on every path.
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

public class CjPreLicensingErrorMsg extends AbstractAliIErrorMsg{

    private static final Logger log = LoggerFactory.getLogger(CjPreLicensingErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        CjPreLicensingErrorMsgDTO cjPreLicensingErrorMsgDTO = new CjPreLicensingErrorMsgDTO();
        try {
            // An entry stored for this code under POLY_2 and PRE_LICENSING supplies its transCode
            // and transMsg; a code with no entry gives null here and falls through to the parent's
            // values.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.POLY_2.value).get(ExeType.PRE_LICENSING.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                cjPreLicensingErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                cjPreLicensingErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            }else {
                cjPreLicensingErrorMsgDTO.setCode(autoErrors.getTransCode());
                cjPreLicensingErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        }catch (Exception e) {
            // This makes two separate parent calls, one for each field.
            cjPreLicensingErrorMsgDTO.setCode(super.getMessage(code).getCode());
            cjPreLicensingErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }

        cjPreLicensingErrorMsgDTO.setCj_error("聚合2.0异常");
        return cjPreLicensingErrorMsgDTO;
    }
}
