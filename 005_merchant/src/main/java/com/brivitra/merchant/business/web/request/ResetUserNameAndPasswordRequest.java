/*
 * Holds four unvalidated strings: checkPassword, oldPassword, password and userName.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 重置用户名和密码请求
 */
@Data
public class ResetUserNameAndPasswordRequest {

    private String checkPassword;

    private String oldPassword;

    private String password;

    private String userName;
}
