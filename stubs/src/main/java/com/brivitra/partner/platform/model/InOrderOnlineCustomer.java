// Stand-in for the maker's platform data library: a row of table in_order_online_customer.
package com.brivitra.partner.platform.model;

public class InOrderOnlineCustomer {

    private Long id;

    private Long cartId;

    private String openid;

    private Long tableId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }
}
