package com.brivitra.merchant.business.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改密码
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdatePwdReq {

    /** 商户用户ID */
    private Long merchantUserId;

    /** 原密码 */
    private String wornPassword;

    /** 新密码 */
    private String newPassword;

    /** 验证新密码 */
    private String verifyPassword;



}
