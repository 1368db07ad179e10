/*
 * Carries the input for creating an ordinary user under a merchant. It is a plain Lombok @Data
 * holder with generated accessors, and has no store id or type field.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

/**
 * 新增普通用户 command
 *
 */
@Data
public class CreateManagerUserCommand {

    private Long merchantUserId;

    private Long merchantId;

    private String username;

    private String password;

    private String realname;

    private String mobilePhone;

    private Byte sex;

    private Byte merchantEnable;

    private String portrait;

    private Byte refundPermission;

}
