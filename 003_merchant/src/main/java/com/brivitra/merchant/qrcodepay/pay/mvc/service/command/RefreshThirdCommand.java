/*
 * Adds outAuthNo and authNo to the refresh request, and equality compares only these two fields.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class RefreshThirdCommand extends RefreshCommand {

    private String outAuthNo;

    private String authNo;

    /**
     * The inherited id is left null, so this request is keyed by the merchant user and the
     * authorization numbers.
     */
    public RefreshThirdCommand(Long merchantUserId, String outAuthNo, String authNo) {
        this.setMerchantUserId(merchantUserId);
        this.setOutAuthNo(outAuthNo);
        this.setAuthNo(authNo);
    }
}
