package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 求所属地域相关信息接口
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromMerchantIdAndStoreIdRequest {
    /**
     * 经销商门店Id
     */
    private String apiStoreId;

    /**
     * 商户id
     */
    private Long merchantId;
}
