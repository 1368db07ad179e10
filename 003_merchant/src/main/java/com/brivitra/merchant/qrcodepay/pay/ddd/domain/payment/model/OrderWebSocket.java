/*
 * Links a pay order to a websocket identifier string and records when the link was created and
 * last updated. There are three constructors. One sets an identity and takes both times from the
 * caller. One takes both times but sets no identity. One stamps both times with the current
 * moment. Every field is exposed read-only.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

public class OrderWebSocket extends Entity<OrderWebSocketId> {

    private PayOrderId orderId;

    private String webSocketId;

    private Date createTime;

    private Date updateTime;

    /**
     * Restores a link whose identity and both times are already known; the only constructor here
     * that calls setId.
     */
    public OrderWebSocket(OrderWebSocketId orderWebSocketId, PayOrderId orderId, String webSocketId, Date createTime, Date updateTime) {
        this.setId(orderWebSocketId);
        this.orderId = orderId;
        this.webSocketId = webSocketId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * For a brand-new link: no identity is set, and each time is its own new Date(), so the two
     * values can differ by a millisecond.
     */
    public OrderWebSocket(PayOrderId orderId, String webSocketId) {
        this.orderId = orderId;
        this.webSocketId = webSocketId;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public PayOrderId getOrderId() {
        return orderId;
    }

    public String getWebSocketId() {
        return webSocketId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Like the first constructor but without an identity, so callers must supply both times
     * themselves.
     */
    public OrderWebSocket(PayOrderId orderId, String webSocketId, Date createTime, Date updateTime) {
        this.orderId = orderId;
        this.webSocketId = webSocketId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
