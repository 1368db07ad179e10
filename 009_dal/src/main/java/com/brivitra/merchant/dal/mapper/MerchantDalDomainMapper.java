package com.brivitra.merchant.dal.mapper;

import com.brivitra.merchant.dal.dto.MerchantUserDTO;
import com.brivitra.partner.platform.model.InAgentManager;

import java.util.List;

/**
 * The lookups take primitive long ids, so null cannot be passed; only fromManagerByAgent takes its
 * agent id as a String.
 */
public interface MerchantDalDomainMapper {
    /**
     * 查询代理商父id
     * @param id
     * @return
     */
    long  getPAgentId(long id);

    /**
     * 判断商户号是否唯一
     * @param merchantNo
     * @return
     */
    int isMerchantNumOnly (String merchantNo );

    /**
     * 根据商户id获取用户信息
     * @param merchantId 商户id
     * @return
     */
    List<MerchantUserDTO> getMerchantUserByMerchantId(long merchantId);

    /**
     * 查询代理商下的客户经理
     * @param agentId
     * @return
     */
    List<InAgentManager> fromManagerByAgent(String agentId);
}
