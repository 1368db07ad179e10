/*
 * Manual check run from main: fetches the Alipay and POLY_2 resolvers through ErrorCreator and
 * prints which scan-pay translator class each returns. It then translates code "11111" with the
 * Alipay translator twice, first read as the base DTO and then as the Alipay DTO with its extra
 * field.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.BaseErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliScanPayErrorMsgDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;

public class Test {

    public static void main(String[] args) {
        IError aliErro = ErrorCreator.getErrorSolve(PayChannel.ALIPAY);
        IErrorMsg aliScanPayErrorMsg = aliErro.getErrorMsg(ExeType.SCAN_PAY);
        System.out.println(aliScanPayErrorMsg.getClass());
        IError cjPayError = ErrorCreator.getErrorSolve(PayChannel.POLY_2);
        IErrorMsg cjPayScanPayErrorMsg = cjPayError.getErrorMsg(ExeType.SCAN_PAY);
        System.out.println(cjPayScanPayErrorMsg.getClass());
        // getMessage infers its return type from the assignment target, so assigning to
        // BaseErrorMsgDTO needs no cast.
        BaseErrorMsgDTO base = aliScanPayErrorMsg.getMessage("11111");
        System.out.println(base.getCode());
        System.out.println(base.getMessage());
        System.out.println("---------------------------我是一条分割线---------------------------");
        // Succeeds only if the Alipay scan-pay translator returns an AliScanPayErrorMsgDTO;
        // otherwise it throws ClassCastException.
        AliScanPayErrorMsgDTO ali = (AliScanPayErrorMsgDTO)aliScanPayErrorMsg.getMessage("11111");
        System.out.println(ali.getCode());
        System.out.println(ali.getMessage());
        System.out.println(ali.getAli_error());

    }

}
