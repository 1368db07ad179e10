/*
 * Long identifier for merchant users, kept by the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * @Description: 平台用户Id
 */
public class MerchantUserId extends LongIdentity {
    public MerchantUserId(long id) {
        super(id);
    }
}
