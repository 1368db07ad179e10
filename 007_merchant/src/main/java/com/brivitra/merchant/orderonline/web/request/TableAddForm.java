/*
 * Carries the fields for adding a table, checked by the Bean Validation constraints on each field.
 */
package com.brivitra.merchant.orderonline.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * @desc 桌位添加表单
 */
@Data
public class TableAddForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    /**
     * Optional, since a null type passes Size; only a value longer than two characters is
     * rejected.
     */
    @Size(max = 2,message = "桌位类型不能超过2位数")
    private String tableType;

    @NotNull(message = "桌位名称不能为空")
    @Size(max = 45, message = "桌位名称不能超过45位数")
    private String tableName;

    @NotNull(message = "就餐人数不能为空")
    private Integer peopleCount;

}
