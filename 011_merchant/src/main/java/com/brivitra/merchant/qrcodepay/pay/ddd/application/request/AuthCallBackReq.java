/*
 * Pairs a merchant number string with a GenerateResponse in a Lombok bean with empty and full
 * constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.polypay.GenerateResponse;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AuthCallBackReq {
    private String merchantNum;
    private GenerateResponse generateResponse;
}
