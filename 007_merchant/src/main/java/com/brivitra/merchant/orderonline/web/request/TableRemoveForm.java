/*
 * Request body naming the table to remove; the id is required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 删除桌位表单
 */
@Data
public class TableRemoveForm {

    @NotNull(message = "桌位id不能为空")
    private Long id;
}
