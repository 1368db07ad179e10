/*
 * Typed long identifier for merchants, built on LongIdentity.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商户Id
 */
public class MerchantId extends LongIdentity {

    public MerchantId(long id) {
        super(id);
    }
}
