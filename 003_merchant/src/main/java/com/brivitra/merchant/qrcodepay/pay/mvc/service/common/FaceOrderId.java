/*
 * Typed long identifier for a face order, wrapping the raw long in LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

import com.brivitra.dddbase.LongIdentity;

/**
 * 人脸订单
 */
public class FaceOrderId extends LongIdentity{

    public FaceOrderId(long id) {
        super(id);
    }
}
