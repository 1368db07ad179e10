/*
 * Binds an order to be placed from a store's cart: store and cart ids are required, while table,
 * people count and note may be null.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 添加订单表单
 */
@Data
public class OrderAddForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    @NotNull(message = "购物车id不能为空")
    private Long cartId;

    private Long tableId;

    private Integer peopleCount;
    @Size(max = 255, message = "订单描述不能超过255位")
    private String orderNote;
}
