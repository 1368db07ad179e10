/*
 * Holds a cart entry's ids and count next to the goods' name, price, status, info and picture;
 * Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.orderonline.query.model.cart;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class CartItemDetailDTO {

    private Long id;
    private Long cartId;
    private Long goodsId;
    private Integer goodsCount;
    private Long goodsTypeId;
    private String goodsName;
    private BigDecimal goodsPrice;
    private String goodsStatus;
    private String goodsInfo;
    private String goodsPicUrl;
}
