// Stand-in for the maker's platform data library: MyBatis mapper of table agent_la_cara_device (statements in mapper/AgentLaCaraDeviceMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentLaCaraDevice;
import com.brivinia.partner.platform.model.AgentLaCaraDeviceCriteria;
import java.util.List;

public interface AgentLaCaraDeviceMapper {
    List<AgentLaCaraDevice> selectByExample(AgentLaCaraDeviceCriteria example);
}
