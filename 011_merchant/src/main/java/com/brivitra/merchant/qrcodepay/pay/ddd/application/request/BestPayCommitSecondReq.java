/*
 * Bundles a BestPayCommand with a MerchantUserId rather than a QrcodeId, and Lombok's @Data gives
 * getters, setters and value-based equals over both fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BestPayCommitSecondReq {
    private MerchantUserId merchantUserId;
    private BestPayCommand bestPayCommand;
}
