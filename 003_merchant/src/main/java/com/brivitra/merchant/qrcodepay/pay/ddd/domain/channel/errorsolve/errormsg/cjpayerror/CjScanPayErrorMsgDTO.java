package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

/**
 * Result of a scan-pay lookup: the base code and message plus a cj_error label, which this class
 * only exposes a setter for.
 */
public class CjScanPayErrorMsgDTO extends  BaseErrorMsgDTO{

    private String cj_error;

    public void setCj_error(String cj_error) {
        this.cj_error = cj_error;
    }
}
