/*
 * Request body for moving an order to another table; the order id and table id are required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 换桌表单
 */
@Data
public class OrderChangeTableForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "桌位id不能为空")
    private Long tableId;
}
