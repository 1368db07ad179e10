/*
 * Carries the old password, the new password and its confirmation as three strings; Lombok
 * generates the accessors.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 修改密码请求
 */
@Data
public class UpdatePasswordRequest {

    private String oldPassword;

    private String password;

    private String checkPassword;
}
