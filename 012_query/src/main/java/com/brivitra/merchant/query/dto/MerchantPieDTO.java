package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 代理商户dto
 */

@Data
public class MerchantPieDTO {


    /**
     * 代理商下商户数
     */
    private Integer agentCount;

    /**
     * 商户日期
     */
    private String createTime;

    /**
     * 代理商级别
     */
    private Integer agentLevel;
}
