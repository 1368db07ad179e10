// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_goods.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineGoods;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsExample;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InOrderOnlineGoodsMapper {
    int insertSelective(InOrderOnlineGoods record);
    List<InOrderOnlineGoods> selectByExample(InOrderOnlineGoodsExample example);
    InOrderOnlineGoods selectByPrimaryKey(Long id);
    int updateByExampleSelective(@Param("record") InOrderOnlineGoods record, @Param("example") InOrderOnlineGoodsExample example);
    int updateByPrimaryKeySelective(InOrderOnlineGoods record);
}
