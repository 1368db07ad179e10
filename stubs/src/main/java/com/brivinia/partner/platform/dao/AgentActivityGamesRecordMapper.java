// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_games_record (statements in mapper/AgentActivityGamesRecordMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityGamesRecord;
import com.brivinia.partner.platform.model.AgentActivityGamesRecordCriteria;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface AgentActivityGamesRecordMapper {
    int insertSelective(AgentActivityGamesRecord record);

    List<AgentActivityGamesRecord> selectByExample(AgentActivityGamesRecordCriteria example);

    int updateByExampleSelective(@Param("record") AgentActivityGamesRecord record, @Param("example") AgentActivityGamesRecordCriteria example);

    int updateByPrimaryKeySelective(AgentActivityGamesRecord record);
}
