// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_public_reply_message.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPublicReplyMessage;
import com.brivitra.partner.platform.model.InWXPublicReplyMessageExample;
import java.util.List;

public interface InWXPublicReplyMessageMapper {
    List<InWXPublicReplyMessage> selectByExample(InWXPublicReplyMessageExample example);
    InWXPublicReplyMessage selectByPrimaryKey(Long id);
    int insertSelective(InWXPublicReplyMessage record);
    int updateByPrimaryKeySelective(InWXPublicReplyMessage record);
    int deleteByPrimaryKey(Long id);
}
