/*
 * Reversal error response that adds an ali_error tag; @Data generates its accessors plus equals,
 * hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Data;

@Data
public class AliReverseErrorMsgDTO extends BaseErrorMsgDTO {

    private String ali_error;

}
