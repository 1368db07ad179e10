// Stand-in for the maker's platform data library: MyBatis mapper of table in_agent_manager.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InAgentManagerExample;
import java.util.List;

public interface InAgentManagerMapper {
    int countByExample(InAgentManagerExample example);
    int deleteByPrimaryKey(Long id);
    int insertSelective(InAgentManager record);
    List<InAgentManager> selectByExample(InAgentManagerExample example);
    InAgentManager selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InAgentManager record);
}
