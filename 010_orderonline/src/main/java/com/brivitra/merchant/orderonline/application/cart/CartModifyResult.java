/*
 * Read-only snapshot returned after a cart change, filled only through its constructor by
 * getModifyResult: the cart ID, total count, total price and status string, plus one detail entry
 * per cart item carrying the item's ID, cart ID, goods ID and count along with properties copied
 * from its goods.
 */
package com.brivitra.merchant.orderonline.application.cart;

import com.brivitra.merchant.orderonline.query.model.cart.CartItemDetailDTO;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车修改结果
 */
public class CartModifyResult {

    // 购物车ID
    private Long id;

    // 商品总数
    private Integer totalCount;

    // 总价格
    private BigDecimal totalPrice;

    // 购物车状态
    private String cartStatus;

    private List<CartItemDetailDTO> cartItemList;

    public Long getId() {
        return id;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getCartStatus() {
        return cartStatus;
    }

    public List<CartItemDetailDTO> getCartItemList() {
        return cartItemList;
    }

    public CartModifyResult(Long id, Integer totalCount, BigDecimal totalPrice, String cartStatus,
                            List<CartItemDetailDTO> cartItemList) {
        this.id = id;
        this.totalCount = totalCount;
        this.totalPrice = totalPrice;
        this.cartStatus = cartStatus;
        this.cartItemList = cartItemList;
    }
}
