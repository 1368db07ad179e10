/*
 * Request body for adding goods to an order, naming the order and a cart; both ids are required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 加菜表单
 */
@Data
public class OrderAddGoodsForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "购物车id不能为空")
    private Long cartId;
}
