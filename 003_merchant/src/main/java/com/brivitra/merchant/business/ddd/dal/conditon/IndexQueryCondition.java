package com.brivitra.merchant.business.ddd.dal.conditon;

import lombok.Data;

/**
 *
 * 首页查询
 *
 */
@Data
public class IndexQueryCondition {

    /**
     * 商户ID
     */
    private Long managerId;

    /**
     * 商户入网开始时间
     */
    private String createJoinTime;

    /**
     * 商户入网结束时间
     */
    private String createEndTime;
}
