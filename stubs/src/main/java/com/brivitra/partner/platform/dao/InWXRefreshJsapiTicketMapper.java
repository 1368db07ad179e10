// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_refresh_jsapi_ticket.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXRefreshJsapiTicket;
import com.brivitra.partner.platform.model.InWXRefreshJsapiTicketExample;
import java.util.List;

public interface InWXRefreshJsapiTicketMapper {
    int insertSelective(InWXRefreshJsapiTicket record);
    List<InWXRefreshJsapiTicket> selectByExample(InWXRefreshJsapiTicketExample example);
    InWXRefreshJsapiTicket selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXRefreshJsapiTicket record);
}
