/*
 * Typed long identity for the signing-authorization merchant record, which adds nothing to the
 * identity behaviour of LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Description 签约授权商户表 entity id
 */

public class SignAliAuthMerchantId extends LongIdentity {

    public SignAliAuthMerchantId(long id) {
        super(id);
    }
}
