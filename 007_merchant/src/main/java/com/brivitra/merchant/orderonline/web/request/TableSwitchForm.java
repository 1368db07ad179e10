/*
 * Request body naming the table whose status is switched; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 切换桌位状态表单
 */
@Data
public class TableSwitchForm {

    @NotNull(message = "桌位id不能为空")
    private Long id;
}
