/*
 * Read-only result holding a Page plus goods-type and goods lists, all set in one constructor
 * call; unlike GoodsForOrderSearchResult it has no setters.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

import com.brivitra.merchant.base.web.request.Page;

import java.util.List;

public class GoodsSearchResult {

    private Page page;
    private List<GoodsTypeDTO> goodsTypeList;
    private List<GoodsDTO> goodsList;

    public Page getPage() {
        return page;
    }

    public List<GoodsTypeDTO> getGoodsTypeList() {
        return goodsTypeList;
    }

    public List<GoodsDTO> getGoodsList() {
        return goodsList;
    }

    /**
     * References are kept as passed, so null lists stay null and later edits to the caller's lists
     * appear here.
     */
    public GoodsSearchResult(Page page, List<GoodsTypeDTO> goodsTypeList, List<GoodsDTO> goodsList) {
        this.page = page;
        this.goodsTypeList = goodsTypeList;
        this.goodsList = goodsList;
    }
}
