/*
 * Store id and category name for addGoodsType, which rejects a name already present in that store.
 */
package com.brivitra.merchant.orderonline.application.goods;

public class GoodsTypeAddCommand {

    private Long storeId;

    private String goodsType;

    public Long getStoreId() {
        return storeId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public GoodsTypeAddCommand(Long storeId, String goodsType) {
        this.storeId = storeId;
        this.goodsType = goodsType;
    }
}
