/*
 * Carries the cashier order list filters. The six-argument constructor sets the fields in
 * declaration order, so callers pass storeId, startDate, endDate, userId, orderNumber and
 * orderStatusList in that order.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * Cashier order list conditions: store, order time range, checkout user, order number and statuses.
 */
@Data
public class OrderSearch {

    private Long storeId;
    private Date startDate;
    private Date endDate;
    private Long userId;
    private String orderNumber;
    /**
     * Several statuses can be given at once.
     */
    private List<String> orderStatusList;

    public OrderSearch() {
    }

    public OrderSearch(Long storeId, Date startDate, Date endDate, Long userId, String orderNumber, List<String> orderStatusList) {
        this.storeId = storeId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.userId = userId;
        this.orderNumber = orderNumber;
        this.orderStatusList = orderStatusList;
    }
}
