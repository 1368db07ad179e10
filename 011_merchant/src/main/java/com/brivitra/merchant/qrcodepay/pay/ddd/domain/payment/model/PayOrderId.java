/*
 * Long-valued identity for PayOrder, built from a raw long or left empty.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;
import lombok.NoArgsConstructor;

@NoArgsConstructor
public class PayOrderId extends LongIdentity {
    public PayOrderId(long id){
        super(id);
    }
}
