/*
 * Chooses the Alipay error translator for one payment operation. Each call casts the operation
 * type to ExeType and builds a fresh translator for scan pay, micro prepare pay, refund, reverse,
 * refresh or refund refresh. ErrorCreator returns this class for PayChannel.ALIPAY, and the caller
 * then asks the translator for a code's message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliMicroPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliRefundErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliRefundRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliReverseErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.alipayerror.AliScanPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.IExeType;

/**
 * 阿里支付错误
 */
public class AliError implements IError {

    @Override
    public IErrorMsg getErrorMsg(IExeType exeType) {
        // An IExeType that is not an ExeType throws ClassCastException here; a null passes the
        // cast but the switch then throws NullPointerException.
        final ExeType aliExeType = (ExeType)exeType;
        switch (aliExeType){
            // 扫码支付
            case SCAN_PAY:
                return new AliScanPayErrorMsg();
            // 预下单支付
            case MICRO_PREPARE_PAY:
                return new AliMicroPayErrorMsg();
            // 退款
            case REFUND:
                return new AliRefundErrorMsg();
            // 撤销
            case REVERSE:
                return new AliReverseErrorMsg();
            // 刷新
            case REFRESH:
                return new AliRefreshErrorMsg();
            // 退款刷新
            case REFUND_REFRESH:
                return new AliRefundRefreshErrorMsg();
        }
        // Other ExeType values, such as PRE_LICENSING, fall through to null, which callers must
        // check before use.
        return null;
    }

}
