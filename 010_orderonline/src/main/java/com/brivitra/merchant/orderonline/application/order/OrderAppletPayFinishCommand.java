/*
 * Holds the data reported when an applet payment finishes: the order, cart, pay-order, store and
 * table ids, the table type, the payer's openid, and the nonce_str, sign and timestamp values. All
 * ten are set once by the constructor and can only be read afterwards.
 */
package com.brivitra.merchant.orderonline.application.order;

import java.util.Date;

public class OrderAppletPayFinishCommand {
    private Long orderId;

    private Long cartId;

    private String tableType;

    private Long payOrderId;

    private Long storeId;

    private Long tableId;

    private String openid;

    private String nonce_str;

    private String sign;

    private Date timestamp;

    public Long getOrderId() {
        return orderId;
    }

    public Long getCartId() {
        return cartId;
    }

    public String getTableType() {
        return tableType;
    }

    public Long getPayOrderId() {
        return payOrderId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getTableId() {
        return tableId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * tableType comes between cartId and payOrderId here, and storeId comes before tableId, an
     * order that differs from OrderAppletPayCommand, so copy arguments carefully. The Date is
     * stored by reference, so a caller that later changes that Date object also changes this
     * command's timestamp.
     */
    public OrderAppletPayFinishCommand(Long orderId, Long cartId, String tableType, Long payOrderId, Long storeId, Long tableId, String openid, String nonce_str, String sign, Date timestamp) {
        this.orderId = orderId;
        this.cartId = cartId;
        this.tableType = tableType;
        this.payOrderId = payOrderId;
        this.storeId = storeId;
        this.tableId = tableId;
        this.openid = openid;
        this.nonce_str = nonce_str;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
