/*
 * Group-buy voucher data that pairs shared base card info and extra settings with deal details.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 团购券
 */
@Data
public class Groupon {
    /**
     * 基本的卡券数据，包括卡券名、使用日期、使用时段限制、商家信息、使用提醒、卡券自定义入口等
     */
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * 团购券专用，团购详情。
     */
    private String deal_detail;
}
