/*
 * Result of adding an order, holding the store, order and cart ids, an addTimes count and the
 * order status string. Unlike the command types it has a setter for every field, so callers can
 * change it after construction. Lombok derives equals, hashCode and toString from all five fields,
 * so changing a field through a setter also changes the hash code; an instance mutated while
 * stored in a hash-based collection can no longer be found there.
 */
package com.brivitra.merchant.orderonline.application.order;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class OrderAddResult {

    private Long storeId;

    private Long orderId;

    private Long cartId;

    private Integer addTimes;

    private String orderStatus;

    public Long getStoreId() {
        return storeId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Long getCartId() {
        return cartId;
    }

    public Integer getAddTimes() {
        return addTimes;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public void setAddTimes(Integer addTimes) {
        this.addTimes = addTimes;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public OrderAddResult(Long storeId, Long orderId, Long cartId, Integer addTimes,String orderStatus) {
        this.storeId=storeId;
        this.orderId = orderId;
        this.cartId = cartId;
        this.addTimes = addTimes;
        this.orderStatus=orderStatus;
    }
}
