/*
 * Result of an Alipay micro prepare pay translation: inherited code and message plus ali_error,
 * which AliMicroPayErrorMsg sets to a fixed marker string.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;

/**
 * 阿里 microPayErrorCodeDTO
 * <p>
 */
public class AliMicroPayErrorMsgDTO extends BaseErrorMsgDTO {

    private String  ali_error;

    public String getAli_error() {
        return ali_error;
    }

    public void setAli_error(String ali_error) {
        this.ali_error = ali_error;
    }
}
