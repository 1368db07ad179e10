package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * 门店列表项
 */
@Data
public class StoreListResponse {

    private String storeLogo;
}
