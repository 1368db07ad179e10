/*
 * Holds the same three values as AliPayFundAuthPay, plus outAuthOrderNumber and authConfirmMode.
 * All five are fixed by a single constructor and read through getters only.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;

public class AliPayFundAuthPayApi {

    private BigDecimal orderAmount;
    private PayOrderId orderId;
    private String webSocketId;

    /**
     * 商户授权资金订单号
     */
    private String outAuthOrderNumber;

    /**
     * 资金授权解冻类型
     */
    private String authConfirmMode;

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    public String getOutAuthOrderNumber() {
        return outAuthOrderNumber;
    }

    public String getAuthConfirmMode() {
        return authConfirmMode;
    }

    /**
     * The last two String arguments are outAuthOrderNumber and then authConfirmMode. Swapping them
     * still compiles, so callers must keep this order.
     */
    public AliPayFundAuthPayApi(BigDecimal orderAmount, PayOrderId orderId, String webSocketId, String outAuthOrderNumber, String authConfirmMode) {
        this.orderAmount = orderAmount;
        this.orderId = orderId;
        this.webSocketId = webSocketId;
        this.outAuthOrderNumber = outAuthOrderNumber;
        this.authConfirmMode = authConfirmMode;
    }
}
