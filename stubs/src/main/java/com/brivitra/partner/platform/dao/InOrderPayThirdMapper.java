// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_pay_third.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderPayThird;
import com.brivitra.partner.platform.model.InOrderPayThirdExample;
import java.util.List;

public interface InOrderPayThirdMapper {
    int insert(InOrderPayThird record);
    List<InOrderPayThird> selectByExample(InOrderPayThirdExample example);
}
