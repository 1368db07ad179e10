/*
 * Discount coupon data that pairs shared base card info and extra settings with a percentage rate.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 折扣
 */
@Data
public class Discount {
    /**
     * 基本的卡券数据，包括卡券名、使用日期、使用时段限制、商家信息、使用提醒、卡券自定义入口等
     */
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * 折扣券专用，表示打折额度（百分比）。
     * 填30就是七折
     */
    private Integer discount;
}
