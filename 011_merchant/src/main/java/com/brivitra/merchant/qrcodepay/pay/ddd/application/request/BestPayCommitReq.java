/*
 * Bundles a QrcodeId and a BestPayCommand into one object, where the no-args constructor leaves
 * both null and the all-args one sets them in order.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BestPayCommitReq {
    private QrcodeId qrcodeId;
    private BestPayCommand bestPayCommand;
}
