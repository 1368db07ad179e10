package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 拒单表单
 */
@Data
public class OrderRejectForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
}
