// Stand-in for the maker's platform data library: MyBatis mapper of table agent_pay_merchant_channel (statements in mapper/AgentPayMerchantChannelMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentPayMerchantChannel;

public interface AgentPayMerchantChannelMapper {
    int insertSelective(AgentPayMerchantChannel record);
}
