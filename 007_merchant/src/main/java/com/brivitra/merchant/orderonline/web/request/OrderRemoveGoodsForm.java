/*
 * Binds an order id and the goods lines to take back from it; both must be present, though the
 * list may be empty.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.orderonline.query.model.order.OrderGoodsDTO;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 退菜表单
 */
@Data
public class OrderRemoveGoodsForm {
    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "退菜信息不能为空")
    private List<OrderGoodsDTO> orderGoodsList;
}
