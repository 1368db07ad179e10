package com.brivitra.merchant.business.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 强制更改密码
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ForceUpdatePwdReq{

    /** 商户用户ID */
    private Long merchantUserId;
    /** 登录名 */
    private String name;

    /** 新密码 */
    private String newPassword;
    /** 验证新密码 */
    private String verifyPassword;
}
