package com.brivitra.merchant.business.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *根据分店id或门店编号获取门店信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FromAaiInfoByIdRequest {
    /**
     * 门店编号
     */
    private String storeCode;
    /**
     * 分店id
     */
    private String storeId;
    /**
     * 商户Id
     */
    private Long merchantId;
}
