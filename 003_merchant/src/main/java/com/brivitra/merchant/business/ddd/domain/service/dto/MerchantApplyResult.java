/*
 * Result of a merchant entry application, carrying a third-party merchant number and an entry URL.
 * When Jackson serializes it, any field left null is omitted from the JSON. The hand-written
 * accessors replace the ones Lombok would generate.
 */
package com.brivitra.merchant.business.ddd.domain.service.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * 商户入口申请服务返回结果
 *
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantApplyResult {

    /**
     * 第三方商户号
     */
    private String outMerchantNo;

    /**
     * 申请入口url
     */
    private String enteringUrl;

    public String getOutMerchantNo() {
        return outMerchantNo;
    }

    public String getEnteringUrl() {
        return enteringUrl;
    }

    public void setOutMerchantNo(String outMerchantNo) {
        this.outMerchantNo = outMerchantNo;
    }

    public void setEnteringUrl(String enteringUrl) {
        this.enteringUrl = enteringUrl;
    }
}
