/*
 * Pairs an auth code string with auth-callback QR information as one request object for a single
 * call.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@ToString
@Data
public class GetAliTokenQrcodeinfoReq {
    /**
     * Lombok builds getAuth_code and setAuth_code from this snake_case name.
     */
    private String auth_code;
    private PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo;
}
