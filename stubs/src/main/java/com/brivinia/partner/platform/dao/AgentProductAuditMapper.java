// Stand-in for the maker's platform data library: MyBatis mapper of table agent_product_audit (statements in mapper/AgentProductAuditMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;
import java.util.List;

public interface AgentProductAuditMapper {
    int insertSelective(AgentProductAudit record);

    List<AgentProductAudit> selectByExample(AgentProductAuditCriteria example);
}
