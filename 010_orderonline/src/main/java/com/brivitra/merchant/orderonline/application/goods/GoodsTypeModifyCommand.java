/*
 * Target category id plus store id and new name. The store and name drive the duplicate check, and
 * the id decides which match is the category itself.
 */
package com.brivitra.merchant.orderonline.application.goods;

public class GoodsTypeModifyCommand {

    private Long id;

    private Long storeId;

    private String goodsType;

    public Long getId() {
        return id;
    }

    public Long getStoreId() {
        return storeId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public GoodsTypeModifyCommand(Long id, Long storeId, String goodsType) {
        this.id = id;
        this.storeId = storeId;
        this.goodsType = goodsType;
    }
}
