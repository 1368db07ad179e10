/*
 * Request body naming an order and its store for number calling; both ids are required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 叫号表单
 */
@Data
public class CallNumberForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
    @NotNull(message = "门店id不能为空")
    private Long storeId;
}
