// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_public_tags (statements in mapper/AgentWXPublicTagsMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicTagsCriteria;
import java.util.List;

public interface AgentWXPublicTagsMapper {
    int insertSelective(AgentWXPublicTags record);
    AgentWXPublicTags selectByPrimaryKey(Long id);
    List<AgentWXPublicTags> selectByExample(AgentWXPublicTagsCriteria example);
    int updateByPrimaryKeySelective(AgentWXPublicTags record);
    int deleteByPrimaryKey(Long id);
}
