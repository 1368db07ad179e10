/*
 * Looks up a WeChat error code for the refund-refresh operation and returns a
 * WxRefundRefreshErrorMsgDTO. The entry comes from ErrorUtil.errors under the WX channel and
 * REFUND_REFRESH type. If it is absent, or the lookup throws, the AbstractWxIErrorMsg fallback
 * supplies code 999999 and its fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WxRefundRefreshErrorMsg extends AbstractWxIErrorMsg {

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxRefundRefreshErrorMsgDTO wxRefundRefreshErrorMsgDTO = new WxRefundRefreshErrorMsgDTO();
        try {
            // Reads the shared map in ErrorUtil directly, so the result reflects whatever that map
            // holds at call time.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.REFUND_REFRESH.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxRefundRefreshErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxRefundRefreshErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxRefundRefreshErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxRefundRefreshErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e){
            wxRefundRefreshErrorMsgDTO.setCode(super.getMessage(code).getCode());
            wxRefundRefreshErrorMsgDTO.setMessage(super.getMessage(code).getMessage());
            log.error("获取错误信息异常：", e);
        }
        // The marker is added after the try block, so found, unknown and failed lookups all carry
        // it.
        wxRefundRefreshErrorMsgDTO.setWx_error("微信异常");
        return wxRefundRefreshErrorMsgDTO;
    }
}
