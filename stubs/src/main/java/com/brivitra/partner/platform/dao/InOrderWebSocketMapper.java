// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_web_socket.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderWebSocket;
import com.brivitra.partner.platform.model.InOrderWebSocketExample;
import java.util.List;

public interface InOrderWebSocketMapper {
    int insertSelective(InOrderWebSocket record);
    List<InOrderWebSocket> selectByExample(InOrderWebSocketExample example);
    InOrderWebSocket selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderWebSocket record);
}
