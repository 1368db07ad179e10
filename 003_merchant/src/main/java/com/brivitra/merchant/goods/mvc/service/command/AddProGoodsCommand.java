/*
 * Carries the fields for adding or updating one goods item, together with its per-level discounts
 * and SKU list. Lombok generates the accessors, and its chained setters return this.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.List;

@Data
@Accessors(chain = true)
public class AddProGoodsCommand {

    private Long id;

    private Long proCategoryId;

    private Integer terminal;

    private String name;

    private String imageUrl;

    private BigDecimal price;

    /**
     * Starts at 0, as do the two switch fields below, so a command built without setting them
     * carries 0 rather than null.
     */
    private Integer puton = 0;

    private Integer type;

    private String merNum;

    private Integer mbrDiscountSwitch = 0;

    private Integer discountSharedSwitch = 0;

    private List<LevelProDiscount> levelProDiscounts;

    private List<AddProGoodsSkuCommand> skus;

}
