// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_xing_ye_pay (statements in mapper/AgentOrderXingYePayMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderXingYePay;
import com.brivinia.partner.platform.model.AgentOrderXingYePayCriteria;
import java.util.List;

public interface AgentOrderXingYePayMapper {
    int insertSelective(AgentOrderXingYePay record);

    List<AgentOrderXingYePay> selectByExample(AgentOrderXingYePayCriteria example);

    int updateByPrimaryKeySelective(AgentOrderXingYePay record);
}
