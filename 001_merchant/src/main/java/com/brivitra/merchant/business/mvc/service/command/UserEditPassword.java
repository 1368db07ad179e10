/*
 * Carries a password change as wornPassword, newPassword and verifyPassword strings; nothing in
 * this class compares newPassword with verifyPassword.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改密码：原密码、新密码、确认密码
 */
@Data
@NoArgsConstructor
public class UserEditPassword implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wornPassword;
    private String newPassword;
    private String verifyPassword;
}
