package com.brivitra.merchant.orderonline.query.model.cart;

import lombok.Data;

/**
 * One goods line of a cart as the client sends it: line id (null for a new line), goods and count.
 */
@Data
public class CartItemDTO {

    private Long id;
    private Long cartId;
    private Long goodsId;
    private Integer goodsCount;
}
