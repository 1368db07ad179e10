/*
 * Read-only pair of a store id and a cart id, both set only by the constructor, which accepts null
 * for either.
 */
package com.brivitra.merchant.orderonline.query.model.goods;

public class GoodsForWXAppOrderSearch {
    
    private Long storeId;
    private Long cartId;

    public Long getStoreId() {
        return storeId;
    }

    public Long getCartId() {
        return cartId;
    }

    public GoodsForWXAppOrderSearch(Long storeId, Long cartId) {
        this.storeId = storeId;
        this.cartId = cartId;
    }
}
