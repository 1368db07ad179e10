/*
 * Carries the fields for creating a store manager. Unlike the clerk create request it has no
 * storeId or type field, and only username and password must be non-blank.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 新增店长的请求参数
 */
@Data
public class ManagerCreateRequest {

    @NotBlank(message = "用户名不能为空")
    private String username;
    @NotBlank(message = "密码不能为空")
    private String password;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte enable;
    private String portrait;
    private Byte refundPermission;
}
