package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * app查询门店key
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AppStoreInfoRequest {
    /**
     * merchantUserId
     */
    private Long merchantUserId;

    /**
     * storeId
     */
    private Long storeId;

}
