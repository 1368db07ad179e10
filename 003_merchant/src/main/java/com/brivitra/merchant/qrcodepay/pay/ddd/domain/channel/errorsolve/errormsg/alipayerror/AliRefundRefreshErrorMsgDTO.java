/*
 * Refund-refresh error response that adds an ali_error tag, with a Lombok getter and setter, to
 * the inherited code and message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class AliRefundRefreshErrorMsgDTO extends BaseErrorMsgDTO {

    private String ali_error;

}
