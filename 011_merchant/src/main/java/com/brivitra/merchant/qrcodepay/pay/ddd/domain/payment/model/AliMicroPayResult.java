/*
 * Immutable result of an Alipay micro payment, carrying the order's numeric id, its order number
 * and the Alipay-side order number, all set once through the three-argument constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

public class AliMicroPayResult {

    private Long orderId;
    private String orderNum;
    private String aliOrderNum;

    public AliMicroPayResult() {}

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAliOrderNum() {
        return aliOrderNum;
    }

    /**
     * Only this constructor fills the fields, because the class has no setters.
     */
    public AliMicroPayResult(Long orderId, String orderNum, String aliOrderNum) {
        this.orderId = orderId;
        this.orderNum = orderNum;
        this.aliOrderNum = aliOrderNum;
    }
}
