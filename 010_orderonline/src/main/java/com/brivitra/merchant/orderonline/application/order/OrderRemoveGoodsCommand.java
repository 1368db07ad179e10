/*
 * Holds an id and the list of OrderGoodsDTO entries to remove from it. The list is stored and
 * returned by reference, so any later change the caller makes to it shows up through this command.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;
import com.brivitra.merchant.orderonline.query.model.order.OrderGoodsDTO;

import java.util.List;

public class OrderRemoveGoodsCommand implements Command {
    private Long id;

    private List<OrderGoodsDTO> orderGoodsList;

    public Long getId() {
        return id;
    }

    public List<OrderGoodsDTO> getOrderGoodsList() {
        return orderGoodsList;
    }

    public OrderRemoveGoodsCommand(Long id, List<OrderGoodsDTO> orderGoodsList) {
        this.id = id;
        this.orderGoodsList = orderGoodsList;
    }
}
