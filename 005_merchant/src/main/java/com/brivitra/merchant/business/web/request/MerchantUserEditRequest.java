/*
 * Has the same fields as the create request minus username and password, plus a Long id. Nothing
 * is validated.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 编辑商户人员请求
 */
@Data
public class MerchantUserEditRequest {

    private Long id;

    private Long storeId;

    private String realname;

    private String mobilePhone;

    private Byte sex;

    private Byte type;

    private Byte merchantEnable;

    private String portrait;

    private Byte refundPermission;
}
