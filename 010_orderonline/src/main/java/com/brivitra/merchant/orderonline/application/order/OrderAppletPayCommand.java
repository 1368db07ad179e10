/*
 * Holds the inputs for paying an order from an applet: the order, cart, table and store ids, a
 * table type string, the payer's openid and spbillCreateIp. All seven values are fixed at
 * construction, exposed through getters only, and not checked here.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderAppletPayCommand implements Command {
    private Long orderId;

    private Long cartId;

    private Long tableId;

    private String tableType;

    private Long storeId;

    private String openid;

    private String spbillCreateIp;

    public Long getOrderId() {
        return orderId;
    }

    public Long getCartId() {
        return cartId;
    }

    public Long getTableId() {
        return tableId;
    }

    public String getTableType() {
        return tableType;
    }

    public Long getStoreId() {
        return storeId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSpbillCreateIp() {
        return spbillCreateIp;
    }

    /**
     * Four parameters are Long and three are String, so callers must keep this exact order;
     * swapping same-typed arguments compiles without complaint.
     */
    public OrderAppletPayCommand(Long orderId, Long cartId, Long tableId, String tableType, Long storeId, String openid, String spbillCreateIp) {
        this.orderId = orderId;
        this.cartId = cartId;
        this.tableId = tableId;
        this.tableType = tableType;
        this.storeId = storeId;
        this.openid = openid;
        this.spbillCreateIp = spbillCreateIp;
    }
}
