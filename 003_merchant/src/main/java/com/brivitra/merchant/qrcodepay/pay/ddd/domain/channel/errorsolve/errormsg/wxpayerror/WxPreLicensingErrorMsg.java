/*
 * Maps a WeChat error code for the pre-licensing operation to a WxPreLicensingErrorMsgDTO. The
 * lookup goes through the shared ErrorUtil.errors table by channel, then operation type, then
 * code. A match gives its trans code and message, and no match or a failed lookup falls back to
 * the parent's getMessage.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AbstractAliIErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WxPreLicensingErrorMsg extends AbstractAliIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxPreLicensingErrorMsgDTO wxPreLicensingErrorMsgDTO = new WxPreLicensingErrorMsgDTO();
        try {
            // Example: a code with no entry under the pre-licensing type yields null, logs an
            // error and takes the parent's values.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.PRE_LICENSING.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxPreLicensingErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxPreLicensingErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxPreLicensingErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxPreLicensingErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            // A missing channel map or type map makes the chain throw, and the fallback is then
            // used the same way as for a null entry.
            wxPreLicensingErrorMsgDTO.setCode(super.getMessage(code).getCode());
            wxPreLicensingErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        wxPreLicensingErrorMsgDTO.setWx_error("微信异常");
        return wxPreLicensingErrorMsgDTO;
    }
}
