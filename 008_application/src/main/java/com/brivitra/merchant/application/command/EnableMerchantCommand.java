package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 解冻商户
 */
@Data
public class EnableMerchantCommand {

    /**
     * 商户ID
     */
    private Long id;
}
