/*
 * Carries the merchant user's primary-key id with the old, new and confirmation passwords; Lombok
 * @Data generates the accessors.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

@Data
public class UpdatePasswordCommand {

    private Long merchantUserId;//主表主键id

    private String wornPassword;//原密码

    private String newPassword;//新密码

    private String verifyPassword;//确认密码
}
