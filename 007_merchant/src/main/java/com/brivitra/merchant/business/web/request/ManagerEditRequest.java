/*
 * Carries the fields for editing a store manager, keyed by a required id; it adds type and
 * storeId, which the manager create request lacks.
 */
package com.brivitra.merchant.business.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 编辑店长的请求参数
 */
@Data
public class ManagerEditRequest {

    @NotNull(message = "店长id不能为空")
    private Long id;
    private String username;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte enable;
    private Byte type;
    private Long storeId;
    private String portrait;
    private Byte refundPermission;
}
