// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_public_user_info (statements in mapper/AgentWXPublicUserInfoMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfoCriteria;
import java.util.List;

public interface AgentWXPublicUserInfoMapper {
    List<AgentWXPublicUserInfo> selectByExample(AgentWXPublicUserInfoCriteria example);
}
