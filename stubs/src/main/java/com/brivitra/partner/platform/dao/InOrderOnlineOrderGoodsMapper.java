// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_order_goods.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineOrderGoods;
import com.brivitra.partner.platform.model.InOrderOnlineOrderGoodsExample;
import java.util.List;

public interface InOrderOnlineOrderGoodsMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InOrderOnlineOrderGoods record);
    List<InOrderOnlineOrderGoods> selectByExample(InOrderOnlineOrderGoodsExample example);
    int updateByPrimaryKey(InOrderOnlineOrderGoods record);
}
