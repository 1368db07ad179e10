// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_applet_token (statements in mapper/AgentWXAppletTokenMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXAppletToken;
import com.brivinia.partner.platform.model.AgentWXAppletTokenCriteria;
import java.util.List;

public interface AgentWXAppletTokenMapper {
    int insertSelective(AgentWXAppletToken record);

    List<AgentWXAppletToken> selectByExample(AgentWXAppletTokenCriteria example);

    int updateByPrimaryKeySelective(AgentWXAppletToken record);
}
