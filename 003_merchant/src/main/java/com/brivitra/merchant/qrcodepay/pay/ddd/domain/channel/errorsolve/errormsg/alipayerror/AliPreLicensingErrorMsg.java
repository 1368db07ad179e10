/*
 * Translates an Alipay pre-licensing error code into a platform code and message using the
 * ErrorUtil.errors table under ALIPAY and PRE_LICENSING. AliError has no case that returns this
 * class. A found entry supplies the trans code and message; a missing entry or a thrown exception
 * copies the base default, and the fixed Alipay marker is added either way.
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
 * 阿里 preLicensingErrorCode
 */
public class AliPreLicensingErrorMsg extends AbstractAliIErrorMsg {

    private static final Logger log = LoggerFactory.getLogger(AliPreLicensingErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        AliPreLicensingErrorMsgDTO aliPreLicensingErrorMsgDTO = new AliPreLicensingErrorMsgDTO();
        try {
            // A null here means the code has no entry for this operation; a missing channel or
            // operation level throws instead and is handled by the catch.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.ALIPAY.value).get(ExeType.PRE_LICENSING.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                final BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                aliPreLicensingErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                aliPreLicensingErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                aliPreLicensingErrorMsgDTO.setCode(autoErrors.getTransCode());
                aliPreLicensingErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // Each call to super.getMessage builds a separate default DTO, but both carry the same
            // fixed values, so the result matches the miss branch.
            aliPreLicensingErrorMsgDTO.setCode(super.getMessage(code).getCode());
            aliPreLicensingErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        aliPreLicensingErrorMsgDTO.setAli_error("阿里异常");
        return aliPreLicensingErrorMsgDTO;
    }

}
