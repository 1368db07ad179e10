/*
 * General coupon data that pairs shared base card info and extra settings with a free-text offer
 * description.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 优惠券
 */
@Data
public class GeneralCoupon {
    /**
     * 基本的卡券数据，包括卡券名、使用日期、使用时段限制、商家信息、使用提醒、卡券自定义入口等
     */
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * 优惠券专用，填写优惠详情。
     */
    private String default_detail;
}
