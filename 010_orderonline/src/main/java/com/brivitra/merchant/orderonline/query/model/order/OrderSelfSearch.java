/*
 * Carries self-service order search criteria: an openid, a list of order status strings, and a
 * table id. The constructor sets all three, and there are no setters, so they stay fixed after
 * construction.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.util.List;

public class OrderSelfSearch {

    private String openid;

    private List<String> orderStatusList;

    private Long tableId;

    public String getOpenid() {
        return openid;
    }

    public List<String> getOrderStatusList() {
        return orderStatusList;
    }

    public Long getTableId() {
        return tableId;
    }

    public OrderSelfSearch(String openid, List<String> orderStatusList, Long tableId) {
        this.openid = openid;
        this.orderStatusList = orderStatusList;
        this.tableId = tableId;
    }
}
