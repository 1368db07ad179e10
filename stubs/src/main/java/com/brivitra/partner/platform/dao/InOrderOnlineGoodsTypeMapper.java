// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_goods_type.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineGoodsType;
import com.brivitra.partner.platform.model.InOrderOnlineGoodsTypeExample;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InOrderOnlineGoodsTypeMapper {
    int insertSelective(InOrderOnlineGoodsType record);
    List<InOrderOnlineGoodsType> selectByExample(InOrderOnlineGoodsTypeExample example);
    InOrderOnlineGoodsType selectByPrimaryKey(Long id);
    int updateByExampleSelective(@Param("record") InOrderOnlineGoodsType record, @Param("example") InOrderOnlineGoodsTypeExample example);
    int updateByPrimaryKeySelective(InOrderOnlineGoodsType record);
}
