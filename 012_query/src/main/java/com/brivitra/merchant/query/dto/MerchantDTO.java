package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 商户数据
 */
@Data
public class MerchantDTO {

    /**
     * 商户ID
     */
    private Long id;

    /**
     * 商户名
     */
    private String name;

    /**
     * 代理商ID
     */
    private long agentId;

    /**
     * 上级代理商ID
     */
    private long pAgentId;
}
