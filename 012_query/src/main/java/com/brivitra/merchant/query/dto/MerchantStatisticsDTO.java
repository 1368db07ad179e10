package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户数据统计表
 */
@Data
public class MerchantStatisticsDTO {
    /**
     * 商户总数
     */
    private Integer totalMerchantCount;

    /**
     * 今日新增商户数
     */
    private Integer todayMerchantCount;
}
