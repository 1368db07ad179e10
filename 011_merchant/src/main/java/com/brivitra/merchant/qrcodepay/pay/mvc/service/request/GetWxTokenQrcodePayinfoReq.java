/*
 * Pairs a code string with a PayQrcodeAuthCallbackInfo in one request object; Lombok supplies the
 * getters, setters and no-argument constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetWxTokenQrcodePayinfoReq {

    private String code;

    private PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo;

    /**
     * Assigns both references directly, with no null check.
     */
    public GetWxTokenQrcodePayinfoReq(String code,PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo){
        this.code = code;
        this.payQrcodeAuthCallbackInfo = payQrcodeAuthCallbackInfo;
    }
}
