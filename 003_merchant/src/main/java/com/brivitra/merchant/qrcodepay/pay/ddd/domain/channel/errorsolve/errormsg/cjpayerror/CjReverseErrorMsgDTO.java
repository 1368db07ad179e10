package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import lombok.Data;

@Data
public class CjReverseErrorMsgDTO extends  BaseErrorMsgDTO{

    private String cj_error;
}
