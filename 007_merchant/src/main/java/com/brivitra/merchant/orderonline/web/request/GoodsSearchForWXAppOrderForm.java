/*
 * Binds the store and cart ids of a goods query, requires both to be present, and maps them to a
 * GoodsForWXAppOrderSearch.
 */
package com.brivitra.merchant.orderonline.web.request;

import com.brivitra.merchant.orderonline.query.model.goods.GoodsForWXAppOrderSearch;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 查询菜品表单
 */
@ToString
@EqualsAndHashCode
public class GoodsSearchForWXAppOrderForm {
    @NotNull(message = "门店id不能为空")
    private Long storeId;
    @NotNull(message = "购物车id不能为空")
    private Long cartId;

    /**
     * 转查询条件
     */
    public GoodsForWXAppOrderSearch toSearch() {
        // The @NotNull checks only run when a validator is invoked, so calling this directly
        // passes null ids on as they are.
        return new GoodsForWXAppOrderSearch(storeId, cartId);
    }


    public Long getStoreId() {
        return storeId;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }
}
