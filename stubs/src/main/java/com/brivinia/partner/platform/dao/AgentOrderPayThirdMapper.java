// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_pay_third (statements in mapper/AgentOrderPayThirdMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderPayThird;
import com.brivinia.partner.platform.model.AgentOrderPayThirdCriteria;
import java.util.List;

public interface AgentOrderPayThirdMapper {
    List<AgentOrderPayThird> selectByExample(AgentOrderPayThirdCriteria example);
}
