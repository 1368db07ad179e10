// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_refresh_api_ticket.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXRefreshApiTicket;
import com.brivitra.partner.platform.model.InWXRefreshApiTicketExample;
import java.util.List;

public interface InWXRefreshApiTicketMapper {
    int insertSelective(InWXRefreshApiTicket record);
    List<InWXRefreshApiTicket> selectByExample(InWXRefreshApiTicketExample example);
    InWXRefreshApiTicket selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXRefreshApiTicket record);
}
