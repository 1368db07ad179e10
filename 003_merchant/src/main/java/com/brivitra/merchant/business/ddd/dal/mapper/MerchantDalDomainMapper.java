package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.DeprecatedMerchantUserDTO;
import com.brivitra.partner.platform.model.InAgentManager;

import java.util.List;

/**
 * getPAgentId and isMerchantNumOnly return primitives, so MyBatis throws rather than returning
 * null when the statement yields no value. fromManagerByAgent takes the agent id as a String.
 */
public interface MerchantDalDomainMapper {
      /**
       * 获得计算父代理
       *
       * @param agentId 代理商 id
       * @return long
       */
      long getPAgentId(long agentId);

      /**
       * 商户号是否唯一
       *
       * @param merchantNo 商户号
       * @return int
       */
      int isMerchantNumOnly(String merchantNo);

      /**
       * 获取商户用户通过商户id
       *
       * @param merchantId 商户id
       * @return {@link List}<{@link DeprecatedMerchantUserDTO}>
       */
      List<DeprecatedMerchantUserDTO> getMerchantUserByMerchantId(long merchantId);

      /**
       * 从代理从经理
       *
       * @param agentId 代理id
       * @return {@link List}<{@link InAgentManager}>
       */
      List<InAgentManager> fromManagerByAgent(String agentId);
}
