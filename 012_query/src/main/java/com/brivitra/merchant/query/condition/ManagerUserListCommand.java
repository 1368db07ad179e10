package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 店长查看员工列表的条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ManagerUserListCommand extends QueryCondition {

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 门店ID
     */
    private Long storeId;
}
