/*
 * Carries the input for editing a user as a Lombok @Data bean. Besides the shared profile fields,
 * it has its own id field plus username, type and store id.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

/**
 * 编辑普通用户 command
 *
 */
@Data
public class EditManagerUserCommand {

    private Long id;

    private Long merchantUserId;

    private Long merchantId;

    private String realname;

    private String mobilePhone;

    private Byte sex;

    private Byte merchantEnable;

    private String username;

    private Byte type;

    private Long storeId;

    private String portrait;

    private Byte refundPermission;
}
