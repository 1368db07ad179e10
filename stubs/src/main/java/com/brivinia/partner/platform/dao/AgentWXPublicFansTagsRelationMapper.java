// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_public_fans_tags_relation (statements in mapper/AgentWXPublicFansTagsRelationMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelationCriteria;
import java.util.List;

public interface AgentWXPublicFansTagsRelationMapper {
    int insertSelective(AgentWXPublicFansTagsRelation record);
    List<AgentWXPublicFansTagsRelation> selectByExample(AgentWXPublicFansTagsRelationCriteria example);
}
