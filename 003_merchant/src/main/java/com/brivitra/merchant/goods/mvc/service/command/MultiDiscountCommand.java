package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;

import java.util.List;

/**
 * @Description 多个商品设置会员折扣
 **/
@Data
public class MultiDiscountCommand {
    /**
     * 商品id列表
     */
    private List<Long> proIds;
    /**
     * 等级与折扣列表
     */
    private List<LevelProDiscount> levelProDiscounts;
}
