/*
 * Long-valued identity for refund orders; Lombok @Data adds accessors, equals, hashCode and
 * toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RefundOrderId extends LongIdentity {
    public RefundOrderId(long id){
        super(id);
    }
}
