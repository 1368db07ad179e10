/*
 * Login input holding a table ID, a code and a scene string, set once through the constructor and
 * only read back through getters.
 */
package com.brivitra.merchant.orderonline.application.customer;

import com.brivitra.dddbase.application.Command;

/**
 * 登录命令
 */
public class LoginCommand implements Command {

    private Long tableId;

    private String code;

    private String scene;

    public Long getTableId() {
        return tableId;
    }

    public String getCode() {
        return code;
    }

    public String getScene() {
        return scene;
    }

    public LoginCommand(Long tableId, String code, String scene) {
        this.tableId = tableId;
        this.code = code;
        this.scene = scene;
    }
}
