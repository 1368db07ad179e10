/*
 * Typed long identity for a MyBank merchant record, attached only through SignMyBankMerchant's
 * first constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.LongIdentity;

/** 已入驻网商商户ID. */
public class SignMyBankMerchantId extends LongIdentity {

    public SignMyBankMerchantId(long id) {
        super(id);
    }
}
