/*
 * @Data gives accessors plus equals, hashCode and toString over wx_error, alongside the inherited
 * code and message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Data;

@Data
public class WxReverseErrorMsgDTO extends BaseErrorMsgDTO {

    private String wx_error;
}
