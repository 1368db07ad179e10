/*
 * Typed long identifier for a merchant user, built on the shared LongIdentity base.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantUserId extends LongIdentity {
    public MerchantUserId(long id){
        super(id);
    }
    public MerchantUserId(){}
}
