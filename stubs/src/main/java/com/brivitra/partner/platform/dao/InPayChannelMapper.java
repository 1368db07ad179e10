// Stand-in for the maker's platform data library: MyBatis mapper of table in_pay_channel.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayChannel;

public interface InPayChannelMapper {
    InPayChannel selectByPrimaryKey(Integer id);
}
