/*
 * Carries a store id, a realname filter and paging settings for listing a store's clerks; no field
 * is constrained.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 按门店查询店员的请求参数
 */
@Data
public class AppStoreUserSearchRequest {

    private Long storeId;
    private String realname;
    private Page page;
}
