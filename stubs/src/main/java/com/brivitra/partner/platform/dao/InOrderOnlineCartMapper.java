// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_cart.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineCart;

public interface InOrderOnlineCartMapper {
    int insertSelective(InOrderOnlineCart record);
    InOrderOnlineCart selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderOnlineCart record);
}
