/*
 * Carries a store-name filter and the paging settings for a store list query.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 门店列表搜索条件
 */
@Data
public class AppStoreListRequest {

    private String storeName;
    private Page page;
}
