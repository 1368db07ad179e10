/*
 * Data holder for a merchant's WeChat sub-merchant number and a ratio, with Lombok-generated
 * accessors and constructors.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MerchantWxPay {
    /**
     * 商户在微信的商户号
     */
    private String subMchId;
    /**
     * 商户比例
     */
    private Double proraraLimit;
}
