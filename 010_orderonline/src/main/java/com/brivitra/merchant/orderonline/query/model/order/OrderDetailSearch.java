/*
 * Query parameter carrying the single order id for an order-detail lookup.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Getter;

@Getter
public class OrderDetailSearch {

    //订单id
    private Long id;

    /**
     * With only a getter generated, the id is fixed once constructed.
     */
    public OrderDetailSearch(Long id){
        this.id = id;
    }
}
