/*
 * Request body for user login. The username and password must both be present, though an empty
 * string passes @NotNull.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 登录表单
 */
@Data
public class UserLoginForm {

    @NotNull(message = "用户名不能为空")
    private String username;

    @NotNull(message = "密码不能为空")
    private String password;
}
