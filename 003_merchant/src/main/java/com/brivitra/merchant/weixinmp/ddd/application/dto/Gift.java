/*
 * Gift voucher data that pairs shared base card info and extra settings with the gift's name.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import lombok.Data;

/**
 * 礼品券
 */
@Data
public class Gift {
    /**
     * 基本的卡券数据，包括卡券名、使用日期、使用时段限制、商家信息、使用提醒、卡券自定义入口等
     */
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    /**
     * 礼品券专用，填写礼品的名称。
     */
    private String gift;
}
