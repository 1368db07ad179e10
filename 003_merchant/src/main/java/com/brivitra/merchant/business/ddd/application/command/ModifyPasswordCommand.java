/*
 * Carries a manager id and three passwords for a password change, with Lombok generating getters
 * and setters; it can be built empty and filled by setters, or filled in one call.
 */
package com.brivitra.merchant.business.ddd.application.command;

import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import lombok.Getter;
import lombok.Setter;

/**
 * 修改变更密码
 *
 */
@Getter
@Setter

public class ModifyPasswordCommand {

    /**
     * 商户id
     */
    private ManagerId managerId;

    /**
     * 老密码
     */
    private String oldPassword;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 验证密码
     */
    private String vailPassword;

    /**
     * Needed because declaring the four-argument constructor removes Java's implicit one, so new
     * ModifyPasswordCommand() would not compile without it.
     */
    public ModifyPasswordCommand(){

    }

    /**
     * Assigns arguments as given, without checks.
     */
    public ModifyPasswordCommand(ManagerId managerId, String oldPassword, String newPassword, String vailPassword) {
        this.managerId = managerId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.vailPassword = vailPassword;
    }
}
