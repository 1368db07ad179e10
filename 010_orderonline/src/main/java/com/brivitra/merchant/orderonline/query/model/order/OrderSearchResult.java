/*
 * Holds one page of order search output: the paging descriptor and that page's orders. Both are
 * set once in the constructor and read through getters only.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class OrderSearchResult {

    private Page page;

    private List<OrderDTO> orderList;

    public Page getPage() {
        return page;
    }

    public List<OrderDTO> getOrderList() {
        return orderList;
    }

    public OrderSearchResult(Page page, List<OrderDTO> orderList) {
        this.page = page;
        this.orderList = orderList;
    }
}
