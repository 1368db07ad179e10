// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_lottery_records (statements in mapper/AgentActivityLotteryRecordsMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityLotteryRecords;

public interface AgentActivityLotteryRecordsMapper {
    int insertSelective(AgentActivityLotteryRecords record);
}
