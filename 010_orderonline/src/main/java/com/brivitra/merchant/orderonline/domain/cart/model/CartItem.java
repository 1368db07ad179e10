/*
 * Represents one goods line in a cart: cart id, goods id, count and the loaded Goods whose price
 * drives every money calculation. modifyGoodsCount is the only mutator, and Cart adds its signed
 * result to the cart total.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.orderonline.domain.goods.model.Goods;

import java.math.BigDecimal;

public class CartItem extends Entity<CartItemId> {
    //所属购物车id
    private Long cartId;
    //商品id
    private Long goodsId;
    //商品某一项数量
    private Integer goodsCount;
    //商品对象信息
    private Goods goods;

    public CartItem(CartItemId cartItemId, Long cartId,Long goodsId, Integer goodsCount, Goods goods) {
        this.setId(cartItemId);
        this.cartId = cartId;
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.goods = goods;
    }

    //设置新的商品数量，返回差值金额
    public BigDecimal modifyGoodsCount(Integer goodsCount){
        // Computes price × (new − old) before overwriting the count. Price 3.50 moving from 2 to 5
        // gives 10.50, and moving from 2 to 0 gives -7.00. The goods and its price must be
        // non-null.
        BigDecimal modifyPrice = getGoods().getGoodsPrice().multiply(new BigDecimal(goodsCount - getGoodsCount()));
        this.goodsCount = goodsCount;
        return modifyPrice;
    }

    public Long getCartId() {
        return cartId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * No-id form; CartItemRepository.save assigns the id after the insert.
     */
    public CartItem(Long cartId, Long goodsId, Integer goodsCount, Goods goods) {
        this.cartId = cartId;
        this.goodsId = goodsId;
        this.goodsCount = goodsCount;
        this.goods = goods;
    }

}
