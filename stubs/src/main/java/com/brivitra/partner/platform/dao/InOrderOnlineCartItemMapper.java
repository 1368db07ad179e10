// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_cart_item.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineCartItem;
import com.brivitra.partner.platform.model.InOrderOnlineCartItemExample;
import java.util.List;

public interface InOrderOnlineCartItemMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InOrderOnlineCartItem record);
    List<InOrderOnlineCartItem> selectByExample(InOrderOnlineCartItemExample example);
    InOrderOnlineCartItem selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderOnlineCartItem record);
}
