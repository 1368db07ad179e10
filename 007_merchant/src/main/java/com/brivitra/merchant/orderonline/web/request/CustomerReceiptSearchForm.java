/*
 * Request body naming the order whose customer receipt is looked up; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 查询顾客小票表单
 */
@Data
public class CustomerReceiptSearchForm {

    @NotNull(message = "订单id不能为空")
    private Long id;
}
