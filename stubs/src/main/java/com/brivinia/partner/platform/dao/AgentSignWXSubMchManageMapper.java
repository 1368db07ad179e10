// Stand-in for the maker's platform data library: MyBatis mapper of table agent_sign_wx_sub_mch_manage (statements in mapper/AgentSignWXSubMchManageMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignWXSubMchManage;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManageCriteria;
import java.util.List;

public interface AgentSignWXSubMchManageMapper {
    List<AgentSignWXSubMchManage> selectByExample(AgentSignWXSubMchManageCriteria example);
}
