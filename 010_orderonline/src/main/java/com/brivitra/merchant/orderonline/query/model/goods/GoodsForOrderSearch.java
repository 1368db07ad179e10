/*
 * Bundles four filter values (store, goods type, name and one status string) that only the
 * constructor sets and that are read back through getters, since no setters exist.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

public class GoodsForOrderSearch {
    
    private Long storeId;
    private Long goodsTypeId;
    private String goodsName;
    private String goodsStatus;

    public Long getStoreId() {
        return storeId;
    }

    public Long getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    /**
     * Any argument may be null; nothing here checks or defaults the values, so callers decide what
     * a null filter means.
     */
    public GoodsForOrderSearch(Long storeId, Long goodsTypeId, String goodsName, String goodsStatus) {
        this.storeId = storeId;
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsStatus = goodsStatus;
    }
}
