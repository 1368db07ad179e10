// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_la_cara_pay (statements in mapper/AgentOrderLaCaraPayMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderLaCaraPay;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPayCriteria;
import java.util.List;

public interface AgentOrderLaCaraPayMapper {
    int insertSelective(AgentOrderLaCaraPay record);

    List<AgentOrderLaCaraPay> selectByExample(AgentOrderLaCaraPayCriteria example);

    int updateByPrimaryKeySelective(AgentOrderLaCaraPay record);
}
