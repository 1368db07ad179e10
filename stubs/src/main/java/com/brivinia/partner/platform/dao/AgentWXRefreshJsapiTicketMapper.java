// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_refresh_jsapi_ticket (statements in mapper/AgentWXRefreshJsapiTicketMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicket;
import com.brivinia.partner.platform.model.AgentWXRefreshJsapiTicketCriteria;
import java.util.List;

public interface AgentWXRefreshJsapiTicketMapper {
    List<AgentWXRefreshJsapiTicket> selectByExample(AgentWXRefreshJsapiTicketCriteria example);
}
