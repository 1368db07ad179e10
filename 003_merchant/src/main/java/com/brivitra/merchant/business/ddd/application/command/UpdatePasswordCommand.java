package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

/**
 * 修改管理员密码
 *
 */
@Data
public class UpdatePasswordCommand {

    /**
     * 用户主键id
     */
    private Long merchantUserId;

    /**
     * 原始密码
     */
    private String wornPassword;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 验证密码
     */
    private String verifyPassword;

    /**
     * token
     */
    private String token;
}
