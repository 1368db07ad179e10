// Stand-in for the maker's platform data library: MyBatis mapper of table in_client_push_message.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InClientPushMessage;
import com.brivitra.partner.platform.model.InClientPushMessageExample;
import java.util.List;

public interface InClientPushMessageMapper {
    int insertSelective(InClientPushMessage record);
    List<InClientPushMessage> selectByExample(InClientPushMessageExample example);
    InClientPushMessage selectByPrimaryKey(Long id);
    int updateByPrimaryKey(InClientPushMessage record);
}
