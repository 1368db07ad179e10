/*
 * Binds a store's goods query filters from a request, checks presence and lengths by annotation,
 * and builds a GoodsSearch whose status filter is a list rather than a single value.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.orderonline.query.model.goods.GoodsSearch;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * 查询菜品表单
 */
@Data
public class GoodsSearchForm {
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
    public GoodsSearch toSearch() {
        // Status becomes a list of at most one entry, so a status of "1" gives ["1"].
        List<String> goodsStatusList = new ArrayList<>();
        // A null or empty status leaves the list empty rather than holding "".
        if (StringUtils.isNotEmpty(this.getGoodsStatus())) {
            goodsStatusList.add(this.getGoodsStatus());
        }
        return new GoodsSearch(storeId, goodsTypeId, goodsName, goodsStatusList);
    }
}
