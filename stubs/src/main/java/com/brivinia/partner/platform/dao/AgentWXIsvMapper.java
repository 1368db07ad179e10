// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_isv (statements in mapper/AgentWXIsvMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXIsv;
import com.brivinia.partner.platform.model.AgentWXIsvCriteria;
import java.util.List;

public interface AgentWXIsvMapper {
    List<AgentWXIsv> selectByExample(AgentWXIsvCriteria example);

    int updateByPrimaryKey(AgentWXIsv record);
}
