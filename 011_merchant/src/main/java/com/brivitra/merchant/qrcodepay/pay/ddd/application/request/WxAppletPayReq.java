/*
 * Pairs a StoreId with a WxAppletPayCommand so both move together. Lombok generates accessors and
 * value equality, and the empty constructor leaves both null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.StoreId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxAppletPayCommand;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 微信小程序支付请求
 */
@Data
@NoArgsConstructor
public class WxAppletPayReq {

    private StoreId storeId;

    private WxAppletPayCommand wxAppletPayCommand;

    public WxAppletPayReq(StoreId storeId, WxAppletPayCommand wxAppletPayCommand) {
        this.storeId = storeId;
        this.wxAppletPayCommand = wxAppletPayCommand;
    }

}
