/*
 * Carries the fields to edit on a merchant-side admin. No field is @NotNull, so the rule that
 * openid or username must be given is not expressed by any annotation here.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.Size;

/**
 * 编辑商户端管理员请求参数(openid、username 必传其一)
 */
@Data
public class EditUserRequest extends Request {

    /**
     * openid may be up to 64 characters, while username, realname and the store fields stop at 32.
     */
    @Size(min = 0, max = 64, message = "{openid.size}")
    private String openid;

    @Size(min = 0, max = 32, message = "{username.size}")
    private String username;

    @Size(min = 0, max = 32, message = "{realname.size}")
    private String realname;

    @Size(min = 0, max = 16, message = "{mobile_phone.size}")
    private String mobile_phone;

    private String sex;

    private String type;

    @Size(min = 0, max = 32, message = "{create_store.contact_number.size}")
    private String store_code;

    @Size(min = 0, max = 32, message = "{create_store.contact_number.size}")
    private String shop_id;
}
