/*
 * Carries the input for creating a merchant user. Beyond the ordinary-user command's fields, it
 * also holds a store id and a type. All fields are plain Lombok-generated properties with no
 * checks of their own.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

/**
 * 新增用户 command
 *
 */
@Data
public class CreateMerchantUserCommand {

    private Long merchantUserId;

    private Long merchantId;

    private String username;

    private String password;

    private Long storeId;

    private String realname;

    private String mobilePhone;

    private Byte sex;

    private Byte type;

    private Byte merchantEnable;

    private String portrait;

    private Byte refundPermission;

}
