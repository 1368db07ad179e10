/*
 * Holds a merchant application's numeric id, passing the primitive long to LongIdentity's
 * constructor.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商户应用标识
 */
public class MerchantApplicationId extends LongIdentity {

    public MerchantApplicationId(long id) {
        super(id);
    }
}
