// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_wx_pay (statements in mapper/AgentOrderWXPayMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderWXPay;
import com.brivinia.partner.platform.model.AgentOrderWXPayCriteria;
import java.util.List;

public interface AgentOrderWXPayMapper {
    int insertSelective(AgentOrderWXPay record);

    List<AgentOrderWXPay> selectByExample(AgentOrderWXPayCriteria example);

    int updateByPrimaryKeySelective(AgentOrderWXPay record);
}
