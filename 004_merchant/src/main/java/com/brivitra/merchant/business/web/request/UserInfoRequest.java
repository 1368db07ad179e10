/*
 * Looks up a merchant-side admin by openid or username. Both are optional here and only limited in
 * length, to 64 and 32 characters.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.Size;

/**
 * 查询商户端管理员信息请求参数(openid、username 必传其一)
 */
@Data
public class UserInfoRequest extends Request {

    @Size(min = 0, max = 64, message = "{openid.size}")
    private String openid;

    @Size(min = 0, max = 32, message = "{username.size}")
    private String username;
}
