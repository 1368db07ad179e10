/*
 * Chooses the WeChat Pay error translator for one payment operation, and is what ErrorCreator
 * returns for PayChannel.WX. The operation type is cast to ExeType and switched on. Each matching
 * case yields a new Wx translator for scan pay, micro prepare pay, refund, reverse, refresh or
 * refund refresh, ready to turn an error code into a message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.IErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxMicroPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxRefundErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxRefundRefreshErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxReverseErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.errormsg.wxpayerror.WxScanPayErrorMsg;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.ExeType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.IExeType;

/**
 * 微信支付错误
 * <p>
 */
public class WxError implements IError {

    @Override
    public IErrorMsg getErrorMsg(IExeType exeType) {
        // Throws ClassCastException for other IExeType implementations; a null argument throws
        // NullPointerException at the switch below.
        final ExeType wxExeType = (ExeType)exeType;
        switch (wxExeType){
            // 扫码支付
            case SCAN_PAY:
                return new WxScanPayErrorMsg();
            // 预下单支付
            case MICRO_PREPARE_PAY:
                return new WxMicroPayErrorMsg();
            // 退款
            case REFUND:
                return new WxRefundErrorMsg();
            // 撤销
            case REVERSE:
                return new WxReverseErrorMsg();
            // 刷新
            case REFRESH:
                return new WxRefreshErrorMsg();
            // 退款刷新
            case REFUND_REFRESH:
                return new WxRefundRefreshErrorMsg();
        }
        // ExeType values with no case, PRE_LICENSING among them, return null here.
        return null;
    }

}
