/*
 * Request body for customer login. The login code is required, while table id and scene may be
 * null.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 小程序客户登录表单
 */
@Data
public class CustomerLoginForm {

    private Long tableId;

    @NotNull(message = "登录code不能为空")
    private String code;

    private String scene;
}
