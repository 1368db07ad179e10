// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_refund_third (statements in mapper/AgentOrderRefundThirdMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderRefundThird;
import com.brivinia.partner.platform.model.AgentOrderRefundThirdCriteria;
import java.util.List;

public interface AgentOrderRefundThirdMapper {
    int insert(AgentOrderRefundThird record);

    List<AgentOrderRefundThird> selectByExample(AgentOrderRefundThirdCriteria example);
}
