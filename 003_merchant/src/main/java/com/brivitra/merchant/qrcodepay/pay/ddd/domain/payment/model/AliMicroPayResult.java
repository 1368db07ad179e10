/*
 * Read-only result of a micro-pay that carries the internal order id and order number plus
 * aliOrderNum. All three are set once by the constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public class AliMicroPayResult {

    /**
     * orderId is a boxed Long, so it may be null if the caller passes null.
     */
    private Long orderId;
    private String orderNum;
    private String aliOrderNum;

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAliOrderNum() {
        return aliOrderNum;
    }

    public AliMicroPayResult(Long orderId, String orderNum, String aliOrderNum) {
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.aliOrderNum = aliOrderNum;
    }
}
