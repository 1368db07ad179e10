/*
 * Chooses the POLY_2 channel's error translator for one payment operation, and is what
 * ErrorCreator returns for PayChannel.POLY_2. getErrorMsg casts the operation type to ExeType and
 * creates a new Cj translator for scan pay, micro prepare pay, refund, reverse, refresh or refund
 * refresh, which the caller then queries with an error code.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjMicroPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjRefundErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjRefundRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjReverseErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.cjpayerror.CjScanPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.IExeType;

/**
 * CjPay 支付错误
 * <p>
 */
public class CjPayError implements IError {

    @Override
    public IErrorMsg getErrorMsg(IExeType exeType) {
        // Arguments that are not ExeType fail here with ClassCastException; null survives the cast
        // and fails at the switch with NullPointerException.
        final ExeType cjExeType = (ExeType)exeType;
        switch (cjExeType){
            // 扫码支付
            case SCAN_PAY:
                return new CjScanPayErrorMsg();
            // 预下单支付
            case MICRO_PREPARE_PAY:
                return new CjMicroPayErrorMsg();
            // 退款
            case REFUND:
                return new CjRefundErrorMsg();
            // 撤销
            case REVERSE:
                return new CjReverseErrorMsg();
            // 刷新
            case REFRESH:
                return new CjRefreshErrorMsg();
            // 退款刷新
            case REFUND_REFRESH:
                return new CjRefundRefreshErrorMsg();
        }
        // Reached for any ExeType without a case, for example PRE_LICENSING; the caller receives
        // null and gets no translator.
        return null;
    }

}
