/*
 * Carries the fields for resetting a clerk's password; only password is constrained, so id,
 * userName and checkPassword may arrive null.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 重置店员密码的请求参数
 */
@Data
public class AppStoreEditPasswordRequest {

    private Long id;
    private String userName;
    @NotBlank(message = "密码不能为空")
    private String password;
    private String checkPassword;
}
