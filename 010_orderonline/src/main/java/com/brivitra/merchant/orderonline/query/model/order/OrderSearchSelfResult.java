/*
 * Wraps the orders found by a self-service order search. Lombok supplies the accessors, and the
 * single constructor leaves no no-argument one.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Data;
import lombok.ToString;

import java.util.List;

@Data
@ToString
public class OrderSearchSelfResult {

    private List<OrderDTO> orderSearchSelfInfoList;

    public OrderSearchSelfResult(List<OrderDTO> orderSearchSelfInfoList) {
        this.orderSearchSelfInfoList = orderSearchSelfInfoList;
    }
}
