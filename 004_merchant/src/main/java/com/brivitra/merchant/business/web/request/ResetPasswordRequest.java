/*
 * Resets a merchant-side admin's password. The new password is required and at most 64 characters;
 * openid and username are both optional at the annotation level.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 重置商户端管理员密码请求参数(openid、username 必传其一)
 */
@Data
public class ResetPasswordRequest extends Request {

    @Size(min = 0, max = 64, message = "{openid.size}")
    private String openid;

    @Size(min = 0, max = 32, message = "{username.size}")
    private String username;

    @NotNull(message = "{password.null}")
    @Size(min = 0, max = 64, message = "{password.size}")
    private String password;
}
