package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 配置服务商配额
 */
@Data
public class ConfigProraraLimitCommand {

    /**
     * 商户ID
     */
    private Long id;

    /**
     * 服务商配额
     */
    private Double proraraLimit;
}
