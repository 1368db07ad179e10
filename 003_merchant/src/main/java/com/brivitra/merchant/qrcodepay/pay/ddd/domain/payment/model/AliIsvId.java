/*
 * Typed long identity for AliIsv, passing the id straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class AliIsvId extends LongIdentity {
    public AliIsvId(long id) {
        super(id);
    }
}
