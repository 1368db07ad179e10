// Stand-in for the maker's platform data library: MyBatis mapper of table in_agent.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAgent;
import com.brivitra.partner.platform.model.InAgentExample;
import java.util.List;

public interface InAgentMapper {
    int countByExample(InAgentExample example);
    int deleteByPrimaryKey(Long id);
    int insertSelective(InAgent record);
    List<InAgent> selectByExample(InAgentExample example);
    InAgent selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InAgent record);
}
