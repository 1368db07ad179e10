/*
 * Pairs a QrcodeId with a WxMicroPayCommand in one Lombok bean with accessors, equals, hashCode
 * and toString. The no-argument constructor leaves both fields null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayCommand;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxMicroPayReq {

    private QrcodeId qrcodeId;

    private WxMicroPayCommand wxMicroPayCommand;

    public WxMicroPayReq(QrcodeId qrcodeId, WxMicroPayCommand wxMicroPayCommand) {
        this.qrcodeId = qrcodeId;
        this.wxMicroPayCommand = wxMicroPayCommand;
    }
}
