/*
 * Bundles an OutTradeNo, a ScanPayCommand and an app id into one bean for a scan payment. Lombok
 * provides accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ScanPayReq {

    private OutTradeNo outTradeNo;

    private ScanPayCommand scanPayCommand;

    private String appId;

    /**
     * The arguments go in the order trade number, command, app id. The no-argument constructor
     * leaves every field null.
     */
    public ScanPayReq(OutTradeNo outTradeNo, ScanPayCommand scanPayCommand, String appId) {
        this.outTradeNo = outTradeNo;
        this.scanPayCommand = scanPayCommand;
        this.appId = appId;
    }
}
