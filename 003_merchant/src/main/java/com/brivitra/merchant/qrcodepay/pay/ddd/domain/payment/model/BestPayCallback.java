/*
 * Lombok @Data holder that pairs a PayOrderId with a BestPayCallbackConfirm and a BestPayConfirm.
 * Because setters are generated, the fields can change after construction.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

/**
 * @Description 翼支付回调
 **/
@Data
public class BestPayCallback {

    private PayOrderId payOrderId;

    private BestPayCallbackConfirm bestPayCallbackConfirm;

    private BestPayConfirm bestPayConfirm;

    public BestPayCallback(PayOrderId payOrderId, BestPayCallbackConfirm bestPayCallbackConfirm, BestPayConfirm bestPayConfirm) {
        this.payOrderId = payOrderId;
        this.bestPayCallbackConfirm = bestPayCallbackConfirm;
        this.bestPayConfirm = bestPayConfirm;
    }

    /**
     * Leaves all three fields null until the generated setters fill them.
     */
    public BestPayCallback() {
    }
}
