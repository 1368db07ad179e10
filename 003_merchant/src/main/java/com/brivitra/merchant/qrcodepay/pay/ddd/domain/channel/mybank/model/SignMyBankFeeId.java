/*
 * Typed long identity for a MyBank fee entry, handed to SignMyBankFee's first constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.LongIdentity;

/** 网商费率ID. */
public class SignMyBankFeeId extends LongIdentity {

    public SignMyBankFeeId(long id) {
        super(id);
    }
}
