/*
 * Holds merchant fields to edit as camelCase strings. It does not extend Request and has no
 * validation.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;

/**
 * 编辑商户信息请求
 */
@Data
public class EditMerchantRequest {

    private String contact;

    private String goodsDescription;

    private String logoUrl;

    private String merchantNo;

    private String mobilePhone;

    private String name;

    private String payAdditional;
}
