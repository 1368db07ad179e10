/*
 * Carries the old password, a new password and a repeat of it for a forced password change; each
 * of the three password fields must be non-blank when validated, while name is unconstrained.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 首次登录强制修改密码的请求参数
 */
@Data
public class AppUserForceEditPasswordRequest {

    private String name;
    @NotBlank(message = "原密码不能为空")
    private String password;
    @NotBlank(message = "新密码不能为空")
    private String newPassword;
    @NotBlank(message = "确认密码不能为空")
    private String verifyPassword;
}
