/*
 * Bundles an OutTradeNo, a ProcreateCommand and an app id so they can be passed as one argument.
 * Lombok supplies accessors and equality over all three fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PrecreateReq {

    private OutTradeNo outTradeNo;

    private ProcreateCommand procreateCommand;

    private String appId;

    /**
     * The arguments go in the order trade number, command, app id. The no-argument constructor
     * leaves all three null instead.
     */
    public PrecreateReq(OutTradeNo outTradeNo, ProcreateCommand procreateCommand, String appId) {
        this.outTradeNo = outTradeNo;
        this.procreateCommand = procreateCommand;
        this.appId = appId;
    }
}
