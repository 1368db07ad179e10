/*
 * Long-valued identity for LakalaMerchantSign, passing the id straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakala.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 拉卡拉商户绑定信息id
 */
public class LakalaMerchantSignId extends LongIdentity {

    public LakalaMerchantSignId(long id) {
        super(id);
    }

}
