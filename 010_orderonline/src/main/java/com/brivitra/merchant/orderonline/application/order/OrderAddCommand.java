/*
 * Holds everything needed to place a new order: the caller's openid, the store, user, cart and
 * table ids, the party size, a free-text note and an initial status string. The constructor sets
 * every field once, and the getters are the only access, so the command is read-only. Nothing is
 * checked here, so null ids or a zero people count reach whatever handles the command unchanged.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderAddCommand implements Command {
    private String openid;

    private Long storeId;

    private Long userId;

    private Long cartId;

    private Long tableId;

    private Integer peopleCount;

    private String orderNote;

    private String orderStatus;

    public String getOpenid() {
        return openid;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getCartId() {
        return cartId;
    }

    public Long getTableId() {
        return tableId;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Several adjacent parameters share the type Long, so swapping storeId, userId, cartId or
     * tableId still compiles and silently mislabels data.
     */
    public OrderAddCommand(String openid,Long storeId,Long userId, Long cartId, Long tableId, Integer peopleCount, String orderNote,String orderStatus) {
        this.openid=openid;
        this.storeId=storeId;
        this.userId = userId;
        this.cartId = cartId;
        this.tableId = tableId;
        this.peopleCount = peopleCount;
        this.orderNote = orderNote;
        this.orderStatus = orderStatus;
    }
}
