/*
 * Lombok-generated accessors, equals and toString wrap three fields used to look up merchant
 * information.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class GetMerchantInfoCommand {

    private Long merchantUserId;

    private String bizType;

    private Long merchantId;

    /**
     * Argument order is merchantId, merchantUserId, bizType, which differs from the field order,
     * so positional callers must follow it.
     */
    public GetMerchantInfoCommand(Long merchantId, Long merchantUserId, String bizType) {
        this.merchantUserId = merchantUserId;
        this.bizType = bizType;
        this.merchantId = merchantId;
    }

    public GetMerchantInfoCommand() {

    }
}
