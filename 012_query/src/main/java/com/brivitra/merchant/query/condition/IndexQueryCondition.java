/*
 * Carries a manager id and a creation time range, held as strings, for MerchantDalMapper's
 * statistics queries.
 */
package com.brivitra.merchant.query.condition;

import lombok.Data;

@Data
public class IndexQueryCondition {
    /**
     * 相对应后台用户id
     */
    private Long managerId;
    /**
     * 创建时间开始
     */
    private String createJoinTime;
    /**
     * 创建时间结束
     */
    private String createEndTime;
}
