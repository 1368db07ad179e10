package com.brivitra.merchant.qrcodepay.sign.ddd.query.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Description: 支付宝授权商户状态信息
 */
@Data
@AllArgsConstructor
public class AliAuthMerchantSignInfoDTO {

    /**
     * 商户状态
     */
    private Byte signStatus;

    /**
     * 是否可以支付
     */
    private Byte isCanPay;

}
