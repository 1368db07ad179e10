/*
 * Holds the filters of a store's goods query as bound from a request, checks them by annotation,
 * and maps them to a GoodsForOrderSearch.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsForOrderSearch;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * 查询菜品表单
 */
@Data
public class GoodsSearchForOrderForm {
    @NotNull(message = "门店id不能为空")
    private Long storeId;
    private Long goodsTypeId;
    @Size(max = 45, message = "菜品名称不能超过45位数")
    private String goodsName;
    @Size(max = 2, message = "菜品状态不能超过2位数")
    private String goodsStatus;

    private Page page;

    /**
     * 转查询条件
     */
    public GoodsForOrderSearch toSearch() {
        // Filters pass through unchanged, including nulls, and page is not carried over into the
        // search.
        return new GoodsForOrderSearch(storeId, goodsTypeId, goodsName, goodsStatus);
    }
}
