/*
 * Carries the store and date range of an order flow query. The three-argument constructor fills
 * all fields at once.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import java.util.Date;
import lombok.Data;

/**
 * Order flow conditions: store and order time range.
 */
@Data
public class OrderFlowSearch {

    private Long storeId;
    private Date startDate;
    private Date endDate;

    public OrderFlowSearch() {
    }

    public OrderFlowSearch(Long storeId, Date startDate, Date endDate) {
        this.storeId = storeId;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
