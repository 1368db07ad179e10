// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_pay_order (statements in mapper/AgentWXPayOrderMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayOrder;

public interface AgentWXPayOrderMapper {
    int updateByPrimaryKeySelective(AgentWXPayOrder record);
}
