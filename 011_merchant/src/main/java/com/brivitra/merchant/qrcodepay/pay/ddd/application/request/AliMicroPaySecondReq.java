/*
 * Carries an AliMicroPayCommand keyed by a PayOrderId instead of a QrcodeId, and the all-args
 * constructor takes payOrderId first, then the command.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AliMicroPaySecondReq {
    private PayOrderId payOrderId;
    private AliMicroPayCommand aliMicroPayCommand;
}
