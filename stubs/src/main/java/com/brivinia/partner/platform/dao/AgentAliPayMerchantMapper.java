// Stand-in for the maker's platform data library: MyBatis mapper of table agent_ali_pay_merchant (statements in mapper/AgentAliPayMerchantMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface AgentAliPayMerchantMapper {
    int insertSelective(AgentAliPayMerchant record);

    List<AgentAliPayMerchant> selectByExample(AgentAliPayMerchantCriteria example);

    AgentAliPayMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentAliPayMerchant record, @Param("example") AgentAliPayMerchantCriteria example);

    int updateByPrimaryKeySelective(AgentAliPayMerchant record);
}
