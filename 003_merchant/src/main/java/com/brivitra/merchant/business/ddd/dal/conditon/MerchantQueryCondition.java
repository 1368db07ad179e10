package com.brivitra.merchant.business.ddd.dal.conditon;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 *
 * 商户查询条件
 *
 */
@Data
@AllArgsConstructor
public class MerchantQueryCondition {

    /**
     * 外部商户号（商户系统用户ID）
     */
    private String outMerchantNo;

    /**
     * 接入机构
     */
    private String orgId;

    /**
     * 商户号
     */
    private String merchantNo;
}
