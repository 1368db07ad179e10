/*
 * Carries the order id, the pay entry type and an optional WeChat openId for committing a payment.
 * Lombok supplies getters, setters, a no-arg constructor, toString, and equals/hashCode over all
 * three fields. The shorter constructors leave payEntry, and then openId, null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.request;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class BestPayCommitRequest {

    /**
     * 订单ID
     */
    @Getter
    @Setter
    private PayOrderId payOrderId;

    @Getter
    @Setter
    /**
     * 支付入口类型
     */
    private PayEntry payEntry;

    /**
     * 微信OPENID
     */
    @Getter
    @Setter
    private String openId;

    public BestPayCommitRequest(PayOrderId payOrderId) {
        this.payOrderId = payOrderId;
    }

    public BestPayCommitRequest(PayOrderId payOrderId, PayEntry payEntry) {
        this.payOrderId = payOrderId;
        this.payEntry = payEntry;
    }

    public BestPayCommitRequest(PayOrderId payOrderId, PayEntry payEntry, String openId) {
        this.payOrderId = payOrderId;
        this.payEntry = payEntry;
        this.openId = openId;
    }
}
