/*
 * Typed long identifier for a face-order goods record, built on LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import com.brivitra.dddbase.LongIdentity;

public class FaceOrderGoodsId extends LongIdentity{
    public FaceOrderGoodsId(long id) {
        super(id);
    }
}
