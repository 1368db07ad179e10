// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_pay_goods_tag.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPayGoodsTag;
import com.brivitra.partner.platform.model.InWXPayGoodsTagExample;
import java.util.List;

public interface InWXPayGoodsTagMapper {
    List<InWXPayGoodsTag> selectByExample(InWXPayGoodsTagExample example);
}
