package com.brivitra.merchant.orderonline.query.model.order;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A store's order flow over a time range: the count and amount of the paid orders, the orders,
 * and the count and amount per pay type.
 */
@Data
public class OrderFlowSearchResult {

    private Long storeId;
    private String storeName;
    private Date startDate;
    private Date endDate;
    private Integer totalCount;
    private BigDecimal totalAmount;
    private List<OrderDTO> orderList = new ArrayList<>();
    private List<OrderFlowPaymentDTO> flowList;

    public OrderFlowSearchResult() {
    }

    public OrderFlowSearchResult(Date startDate, Date endDate, Integer totalCount, BigDecimal totalAmount, List<OrderFlowPaymentDTO> flowList) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalCount = totalCount;
        this.totalAmount = totalAmount;
        this.flowList = flowList;
    }
}
