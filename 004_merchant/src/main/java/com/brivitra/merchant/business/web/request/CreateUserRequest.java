/*
 * Carries the fields for creating a merchant-side admin. Only username and password are @NotNull.
 * Every other field may be null, because @Size accepts null and only limits the length.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 创建商户端管理员请求参数
 */
@Data
public class CreateUserRequest extends Request {

    @NotNull(message = "{username.null}")
    @Size(min = 0, max = 32, message = "{username.size}")
    private String username;

    @NotNull(message = "{password.null}")
    @Size(min = 0, max = 64, message = "{password.size}")
    private String password;

    @Size(min = 0, max = 32, message = "{realname.size}")
    private String realname;

    @Size(min = 0, max = 16, message = "{mobile_phone.size}")
    private String mobile_phone;

    /**
     * sex and type have no constraint, so any string, or null, passes validation.
     */
    private String sex;

    private String type;

    @Size(min = 0, max = 32, message = "{create_store.contact_number.size}")
    private String store_code;

    @Size(min = 0, max = 32, message = "{create_store.contact_number.size}")
    private String shop_id;
}
