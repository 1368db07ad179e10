// Stand-in for the maker's platform data library: a row of table in_order_online_goods_type.
package com.brivitra.partner.platform.model;

public class InOrderOnlineGoodsType {

    private Long id;

    private String goodsType;

    private Integer goodsTypeSort;

    private String goodsTypeStatus;

    private Long storeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public Integer getGoodsTypeSort() {
        return goodsTypeSort;
    }

    public void setGoodsTypeSort(Integer goodsTypeSort) {
        this.goodsTypeSort = goodsTypeSort;
    }

    public String getGoodsTypeStatus() {
        return goodsTypeStatus;
    }

    public void setGoodsTypeStatus(String goodsTypeStatus) {
        this.goodsTypeStatus = goodsTypeStatus;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }
}
