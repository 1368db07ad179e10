/*
 * Request body for taking a meal, with the order id and store id both required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 取餐表单
 */
@Data
public class TakeMealForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "门店id不能为空")
    private Long storeId;
}
