/*
 * Read-only goods filter holding store, goods type, name and a list of allowed statuses, all fixed
 * by the constructor.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import java.util.List;

public class GoodsSearch {
    
    private Long storeId;
    private Long goodsTypeId;
    private String goodsName;
    /**
     * Several statuses can be given here, whereas GoodsForOrderSearch takes a single status
     * string.
     */
    private List<String> goodsStatusList;

    public Long getStoreId() {
        return storeId;
    }

    public Long getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<String> getGoodsStatusList() {
        return goodsStatusList;
    }

    /**
     * The list reference is stored and returned as passed, so later changes the caller makes to it
     * show through getGoodsStatusList.
     */
    public GoodsSearch(Long storeId, Long goodsTypeId, String goodsName, List<String> goodsStatusList) {
        this.storeId = storeId;
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsStatusList = goodsStatusList;
    }
}
