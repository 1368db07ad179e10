/*
 * Request body for editing a table.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 桌位修改表单
 */
@Data
public class TableModifyForm {

    @NotNull(message = "桌位id不能为空")
    private Long id;

    /**
     * storeId has no constraint and may be null.
     */
    private Long storeId;

    /**
     * The type is optional but at most 2 characters when given, while the name (max 45) and people
     * count are required.
     */
    @Size(max = 2, message = "桌位类型不能超过2位数")
    private String tableType;

    @NotNull(message = "桌位名称不能为空")
    @Size(max = 45, message = "桌位名称不能超过45位数")
    private String tableName;

    @NotNull(message = "就餐人数不能为空")
    private Integer peopleCount;
}
