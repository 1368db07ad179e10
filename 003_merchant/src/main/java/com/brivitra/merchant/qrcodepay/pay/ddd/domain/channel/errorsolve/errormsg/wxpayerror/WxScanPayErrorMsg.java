/*
 * Resolves a WeChat B-scan-C payment error code to a translated code and message. The code is
 * looked up in ErrorUtil.errors under the WX channel id and the SCAN_PAY type. If there is no
 * entry, or the lookup throws, the parent class's getMessage supplies the result instead. On every
 * path the result is a WxScanPayErrorMsgDTO whose wx_error field holds a fixed WeChat marker.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.utils.ErrorUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信B扫C支付错误信息
 */
public class WxScanPayErrorMsg extends AbstractWxIErrorMsg {
    private static final Logger log = LoggerFactory.getLogger(WxScanPayErrorMsg.class);

    @Override
    public BaseErrorMsgDTO getMessage(String code) {
        WxScanPayErrorMsgDTO wxScanPayErrorMsgDTO = new WxScanPayErrorMsgDTO();
        try {
            // The chained get calls throw NullPointerException when the channel or type level is
            // absent, for example before ErrorUtil.init has filled the map; that case lands in the
            // catch block.
            AutoErrors autoErrors = ErrorUtil.errors.get(PayChannel.WX.value).get(ExeType.SCAN_PAY.value).get(code);
            if (autoErrors == null) {
                log.error("未定义该错误码：{}", code);
                BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
                wxScanPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
                wxScanPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            } else {
                wxScanPayErrorMsgDTO.setCode(autoErrors.getTransCode());
                wxScanPayErrorMsgDTO.setMessage(autoErrors.getTransMsg());
            }
        } catch (Exception e) {
            // Both the code and the message are copied from the parent's fallback on this path.
            BaseErrorMsgDTO baseErrorMsgDTO = super.getMessage(code);
            wxScanPayErrorMsgDTO.setCode(baseErrorMsgDTO.getCode());
            wxScanPayErrorMsgDTO.setMessage(baseErrorMsgDTO.getMessage());
            log.error("获取错误信息异常：", e);
        }
        // Set after the try/catch so the marker is present on both the cache result and the
        // fallback result.
        wxScanPayErrorMsgDTO.setWx_error("微信异常");
        return wxScanPayErrorMsgDTO;
    }
}
