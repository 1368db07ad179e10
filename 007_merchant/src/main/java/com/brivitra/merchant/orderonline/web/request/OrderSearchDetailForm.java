/*
 * Request body naming the order whose detail is fetched; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 查询订单详情表单
 */
@Data
public class OrderSearchDetailForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
}
