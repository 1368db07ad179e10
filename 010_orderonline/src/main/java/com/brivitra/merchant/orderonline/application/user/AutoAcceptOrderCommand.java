/*
 * Command that carries a store, a user and the requested auto-accept setting for changing the
 * automatic order acceptance configuration; its values are set only through the constructor, since
 * it has getters and no setters.
 */
package com.brivitra.merchant.orderonline.application.user;

import com.brivitra.dddbase.application.Command;

/**
 * 类描述： 修改自动接单配置命令
 */

public class AutoAcceptOrderCommand implements Command {

    private Long storeId;

    private Long userId;

    /**
     * Held as a string, not a boolean, and its value is not checked here.
     */
    private String autoAcceptAble;


    public Long getStoreId() {
        return storeId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getAutoAcceptAble() {
        return autoAcceptAble;
    }

    public AutoAcceptOrderCommand(Long storeId, Long userId, String autoAcceptAble) {
        this.storeId = storeId;
        this.userId = userId;
        this.autoAcceptAble = autoAcceptAble;
    }
}
