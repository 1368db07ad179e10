// Stand-in for the maker's platform data library: MyBatis mapper of table agent_interactive_mode (statements in mapper/AgentInteractiveModeMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentInteractiveMode;

public interface AgentInteractiveModeMapper {
    AgentInteractiveMode selectByPrimaryKey(Long id);
}
