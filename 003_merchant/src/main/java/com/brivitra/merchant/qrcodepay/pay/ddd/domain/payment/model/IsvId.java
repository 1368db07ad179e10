/*
 * Wraps a long id as a typed identity through LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 服务商识别码
 */
public class IsvId extends LongIdentity {
    public IsvId(long id) {
        super(id);
    }
}
