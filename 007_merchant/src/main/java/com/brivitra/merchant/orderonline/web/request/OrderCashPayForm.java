/*
 * Request body naming the order paid in cash; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 现金支付表单
 */
@Data
public class OrderCashPayForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
}
