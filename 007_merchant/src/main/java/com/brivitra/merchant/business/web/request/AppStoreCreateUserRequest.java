/*
 * Carries the fields for creating a store clerk; username, password and storeId are constrained,
 * and Lombok @Data generates the accessors.
 */
package com.brivitra.merchant.business.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 新增店员的请求参数
 */
@Data
public class AppStoreCreateUserRequest {

    @NotBlank(message = "用户名不能为空")
    private String username;
    @NotBlank(message = "密码不能为空")
    private String password;
    @NotNull(message = "门店不能为空")
    private Long storeId;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    private Byte enable;
    private String portrait;
    private Byte refundPermission;
}
