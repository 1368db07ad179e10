/*
 * Carries a sub app id, a MerchantId and a WxAppletPayCommand as one bean. Unlike WxAppletPayReq,
 * it is keyed by merchant rather than by store.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxAppletPayReqSecondReq {

    /**
     * A plain string with no typed wrapper, unlike the merchant id, so nothing here checks its
     * format.
     */
    private String subAppid;

    private MerchantId merchantId;

    private WxAppletPayCommand wxAppletPayCommand;

    public WxAppletPayReqSecondReq(String subAppid, MerchantId merchantId, WxAppletPayCommand wxAppletPayCommand) {
        this.subAppid = subAppid;
        this.merchantId = merchantId;
        this.wxAppletPayCommand = wxAppletPayCommand;
    }
}
