// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_applet_deploy (statements in mapper/AgentWXAppletDeployMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXAppletDeploy;
import com.brivinia.partner.platform.model.AgentWXAppletDeployCriteria;
import java.util.List;

public interface AgentWXAppletDeployMapper {
    List<AgentWXAppletDeploy> selectByExample(AgentWXAppletDeployCriteria example);
}
