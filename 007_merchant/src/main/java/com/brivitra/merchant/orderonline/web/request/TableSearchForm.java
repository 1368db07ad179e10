/*
 * Request body for a paged table search in a store.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.base.web.request.Page;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 分页查询桌位表单
 */
@Data
public class TableSearchForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    /**
     * The type and status filters are optional and each is limited to 2 characters. Only storeId
     * is required.
     */
    @Size(max = 2, message = "桌位类型不能超过2位数")
    private String tableType;

    @Size(max = 2, message = "桌位状态不能超过2位数")
    private String tableStatus;

    private Page page;
}
