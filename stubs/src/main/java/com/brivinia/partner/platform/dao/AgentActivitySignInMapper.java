// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_sign_in (statements in mapper/AgentActivitySignInMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivitySignIn;
import com.brivinia.partner.platform.model.AgentActivitySignInCriteria;
import java.util.List;

public interface AgentActivitySignInMapper {
    int insertSelective(AgentActivitySignIn record);

    List<AgentActivitySignIn> selectByExample(AgentActivitySignInCriteria example);

    int updateByPrimaryKeySelective(AgentActivitySignIn record);
}
