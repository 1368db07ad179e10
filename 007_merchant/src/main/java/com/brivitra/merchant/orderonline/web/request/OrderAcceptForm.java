/*
 * Request body naming the order to accept; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 接单表单
 */
@Data
public class OrderAcceptForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
}
