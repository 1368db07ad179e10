// Stand-in for the maker's platform data library: MyBatis mapper of table in_product_type.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InProductType;
import com.brivitra.partner.platform.model.InProductTypeExample;
import java.util.List;

public interface InProductTypeMapper {
    List<InProductType> selectByExample(InProductTypeExample example);
}
