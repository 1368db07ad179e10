/*
 * Refresh error response that adds a cj_error tag; Lombok generates only its setter, not a getter.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

import lombok.Setter;

public class CjRefreshErrorMsgDTO extends BaseErrorMsgDTO{

    @Setter
    private String cj_error;

}
