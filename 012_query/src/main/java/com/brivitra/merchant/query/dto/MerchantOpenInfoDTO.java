package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 开放平台商户信息
 */
@Data
public class MerchantOpenInfoDTO {

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 外部商户号
     */
    private String outMerchantNo;
}
