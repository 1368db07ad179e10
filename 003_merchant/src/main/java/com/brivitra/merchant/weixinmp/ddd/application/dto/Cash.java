/*
 * Cash voucher data: shared base card info and extra settings, plus a spending threshold and a
 * deduction, both in fen.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 代金券
 */
@Data
public class Cash {
    /**
     * 基本的卡券数据，包括卡券名、使用日期、使用时段限制、商家信息、使用提醒、卡券自定义入口等
     */
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * 代金券专用，表示起用金额（单位为分）,如果无起用门槛则填0。
     */
    private Integer least_cost;
    /**
     * 代金券专用，表示减免金额。（单位为分）
     */
    private Integer reduce_cost;
}
