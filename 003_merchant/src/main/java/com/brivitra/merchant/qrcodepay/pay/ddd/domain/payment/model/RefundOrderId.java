package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;
import lombok.Data;

/**
 * 退款订单id
 **/
@Data
public class RefundOrderId extends LongIdentity {
    /**
     * It takes a primitive long, so a null id cannot be passed.
     */
    public  RefundOrderId(long id) {
        super(id);
    }
}
