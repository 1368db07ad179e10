/*
 * Groups an OutRefundNo, a RefundCommand and a plain order number string into one Lombok bean.
 * Equality and toString cover all three fields.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RefundSecondReq {

    private OutRefundNo outRefundNo;

    /**
     * 订单号
     */
    private String orderNumber;

    private RefundCommand refundCommand;

    /**
     * The parameter order differs from the field order: the order number comes last here, after
     * the command. Callers must not swap the two, even though both of the other arguments are
     * typed objects.
     */
    public RefundSecondReq(OutRefundNo outRefundNo, RefundCommand refundCommand, String orderNumber) {
        this.outRefundNo = outRefundNo;
        this.refundCommand = refundCommand;
        this.orderNumber = orderNumber;
    }
}
