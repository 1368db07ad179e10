package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 注销或启用门店
 */
@Data
public class EditStoreStatusCommand {

    /**
     * 门店ID
     */
    private Long id;

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;
}
