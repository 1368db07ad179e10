// Stand-in for the maker's platform data library: MyBatis mapper of table agent_qrcode (statements in mapper/AgentQrcodeMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentQrcode;

public interface AgentQrcodeMapper {
    int insertSelective(AgentQrcode record);

    AgentQrcode selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentQrcode record);
}
