/*
 * Base error-message DTO with one extra wx_error string, which WxScanPayErrorMsg fills with a
 * fixed WeChat marker.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

public class WxScanPayErrorMsgDTO extends BaseErrorMsgDTO {

    private String wx_error;

    public String getWx_error() {
        return wx_error;
    }

    public void setWx_error(String wx_error) {
        this.wx_error = wx_error;
    }
}
