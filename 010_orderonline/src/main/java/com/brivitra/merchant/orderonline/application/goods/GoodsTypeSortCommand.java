/*
 * Category ids in their desired display order; each id's place in the list sets its category's
 * sort number.
 */
package com.brivitra.merchant.orderonline.application.goods;

import java.util.List;

public class GoodsTypeSortCommand {

    private List<Long> idList;

    public List<Long> getIdList() {
        return idList;
    }

    public GoodsTypeSortCommand(List<Long> idList) {
        this.idList = idList;
    }
}
