// Stand-in for the maker's platform data library: MyBatis mapper of table agent_sign_la_cara (statements in mapper/AgentSignLaCaraMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignLaCaraCriteria;
import java.util.List;

public interface AgentSignLaCaraMapper {
    List<AgentSignLaCara> selectByExample(AgentSignLaCaraCriteria example);
}
