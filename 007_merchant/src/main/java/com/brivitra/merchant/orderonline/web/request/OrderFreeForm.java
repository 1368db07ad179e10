/*
 * Request body for marking an order free or run-out, carrying an authorization key and the order
 * id; both are required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 免单/逃单表单
 */
@Data
public class OrderFreeForm {

    @NotNull(message = "授权key不能为空")
    private String key;
    @NotNull(message = "订单id不能为空")
    private Long id;
}
