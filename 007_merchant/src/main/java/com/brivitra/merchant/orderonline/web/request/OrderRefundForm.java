/*
 * Request body for a refund. The key, order id and refund amount are required.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.math.BigDecimal;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 退款表单
 */
@Data
public class OrderRefundForm {

    @NotNull(message = "授权key不能为空")
    private String key;
    @NotNull(message = "订单id不能为空")
    private Long id;
    /**
     * userId is the only optional field.
     */
    private Long userId;
    @NotNull(message = "退款金额不能为空")
    private BigDecimal refundAmount;
}
