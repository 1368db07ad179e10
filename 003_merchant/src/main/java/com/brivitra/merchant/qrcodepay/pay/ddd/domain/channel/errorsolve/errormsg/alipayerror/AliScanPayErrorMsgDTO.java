/*
 * Scan-pay error response that declares only ali_error here, with the Lombok getter and setter
 * placed on the field itself.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Getter;
import lombok.Setter;

public class AliScanPayErrorMsgDTO extends BaseErrorMsgDTO {

    @Getter
    @Setter
    private String ali_error;

}
