/*
 * Declares one MyBatis query that returns a single merchant registration record. With no @Param,
 * the SQL reads the condition's properties directly.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.MerchantQueryCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantQueryDTO;

public interface MerchantRegisterDalMapper {

    /**
     * 查询商户注册回显信息
     * @param condition 商户注册
     * @return MerchantQueryDTO
     */
    MerchantQueryDTO merchantQuery(MerchantQueryCondition condition);
}
