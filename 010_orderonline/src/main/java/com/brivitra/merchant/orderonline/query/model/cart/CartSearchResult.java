package com.brivitra.merchant.orderonline.query.model.cart;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * A cart with its totals and its goods lines.
 */
@Data
public class CartSearchResult {

    private Long id;
    private Integer totalCount;
    private BigDecimal totalPrice;
    private String cartStatus;
    private Date createTime;
    private Date updateTime;
    private List<CartItemDetailDTO> cartItemList;
}
