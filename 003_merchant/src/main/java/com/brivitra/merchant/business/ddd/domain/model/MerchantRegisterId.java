/*
 * Typed long identifier for merchant registration records, built on LongIdentity.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商户注册Id
 */
public class MerchantRegisterId extends LongIdentity {

    public MerchantRegisterId(long id) {super(id);}
}
