/*
 * Command data for a manager's password change, holding the old, new and confirmation passwords
 * with Lombok getters and setters.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ModifyPassword {
    /**
     * 商户用户id
     */
    private ManagerId managerId;

    /**
     * 旧密码
     */
    private String oldPassword;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 确认密码
     */
    private String vailPassword;

    /**
     * Leaves every field null, for callers that fill it through setters.
     */
    public ModifyPassword() {
    }

    /**
     * Assigns all four fields as given, in the order managerId, old, new, confirmation.
     */
    public ModifyPassword(ManagerId managerId, String oldPassword, String newPassword, String vailPassword) {
        this.managerId = managerId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.vailPassword = vailPassword;
    }
}
