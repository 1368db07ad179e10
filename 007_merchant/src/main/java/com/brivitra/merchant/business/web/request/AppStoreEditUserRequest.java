/*
 * Carries the fields for editing a clerk: the clerk create request's fields without password,
 * keyed by an id that is required.
 */
package com.brivitra.merchant.business.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 编辑店员的请求参数
 */
@Data
public class AppStoreEditUserRequest {

    @NotNull(message = "店员id不能为空")
    private Long id;
    private String username;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    private Byte enable;
    private Long storeId;
    private String portrait;
    private Byte refundPermission;
}
