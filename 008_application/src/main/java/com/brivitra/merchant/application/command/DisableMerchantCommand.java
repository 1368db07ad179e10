package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 冻结商户
 */
@Data
public class DisableMerchantCommand {

    /**
     * 商户ID
     */
    private Long id;
}
