/*
 * Carries a list of goods ids and one status code, which batchOperate applies to each non-null id
 * in the list.
 */
package com.brivitra.merchant.orderonline.application.goods;

import java.util.List;

public class GoodsBatchOperateCommand {

    private List<Long> idList;

    private String goodsStatus;

    public List<Long> getIdList() {
        return idList;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public GoodsBatchOperateCommand(List<Long> idList, String goodsStatus) {
        this.idList = idList;
        this.goodsStatus = goodsStatus;
    }
}
