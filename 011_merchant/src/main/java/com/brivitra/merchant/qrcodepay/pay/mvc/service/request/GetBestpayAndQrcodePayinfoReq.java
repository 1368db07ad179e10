/*
 * Wraps a single PayQrcodeAuthCallbackInfo in a request object, so it can be passed as one
 * argument; Lombok supplies the accessors and the empty constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetBestpayAndQrcodePayinfoReq {

    private PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo;

    public GetBestpayAndQrcodePayinfoReq(PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo){
        this.payQrcodeAuthCallbackInfo = payQrcodeAuthCallbackInfo;
    }

}
