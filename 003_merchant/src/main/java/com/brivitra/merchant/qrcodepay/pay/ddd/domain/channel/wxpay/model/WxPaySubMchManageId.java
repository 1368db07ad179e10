/*
 * A long-valued identity type whose number is passed straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.LongIdentity;

public class WxPaySubMchManageId extends LongIdentity {

    public WxPaySubMchManageId(long id) {
        super(id);
    }
}
