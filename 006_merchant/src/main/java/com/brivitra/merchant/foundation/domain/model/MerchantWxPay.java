/*
 * Plain data holder pairing a sub-merchant number with a split-payment setting; Lombok generates
 * accessors, equals, hashCode, toString and both constructors.
 */
package com.brivitra.merchant.foundation.domain.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MerchantWxPay {
    /** 特约商户号 */
    private String subMchId;

    /** 分账设置 */
    private Double proraraLimit;
}
