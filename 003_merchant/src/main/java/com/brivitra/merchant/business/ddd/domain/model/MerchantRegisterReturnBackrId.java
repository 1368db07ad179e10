/*
 * Typed long identifier that hands its value unchanged to the shared long-identity base class.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商户信息-返回recall id
 *
 */
public class MerchantRegisterReturnBackrId extends LongIdentity{
    public MerchantRegisterReturnBackrId(long id) {
        super(id);
    }

}
