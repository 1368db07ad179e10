/*
 * Carries an AliMicroPayCommand together with a MerchantUserId, and Lombok generates accessors,
 * equals, hashCode and a constructor taking merchantUserId, then the command.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AliMicroPayThirdReq {
    private MerchantUserId merchantUserId;
    private AliMicroPayCommand aliMicroPayCommand;
}
