/*
 * Maps a payment channel to a new error resolver: WX to WxError, ALIPAY to AliError, POLY_2 to
 * CjPayError.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;

/**
 * 错误创建器
 * <p>
 */
public class ErrorCreator {

    public static IError getErrorSolve(PayChannel payChannel){
        switch (payChannel){
            case WX:
                return new WxError();
            case ALIPAY:
                return new AliError();
            case POLY_2:
                return new CjPayError();
        }
        // Any other channel gets null.
        return null;
    }

}
