/*
 * Request body for manager certification, with user id and password both required.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 管理员认证表单
 */
@Data
public class ManagerCertificationForm {

    @NotNull(message = "用户id不能为空")
    private Long userId;

    @NotNull(message = "密码不能为空")
    private String password;
}
