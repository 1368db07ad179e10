/*
 * Holds the refresh lookup result: code and message from the base DTO plus the wx_error marker
 * text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WxRefreshErrorMsgDTO extends BaseErrorMsgDTO {

    private String wx_error;
}
