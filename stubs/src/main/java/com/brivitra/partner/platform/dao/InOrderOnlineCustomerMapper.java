// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_customer.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineCustomer;
import com.brivitra.partner.platform.model.InOrderOnlineCustomerExample;
import java.util.List;

public interface InOrderOnlineCustomerMapper {
    int deleteByPrimaryKey(Long id);
    int insert(InOrderOnlineCustomer record);
    List<InOrderOnlineCustomer> selectByExample(InOrderOnlineCustomerExample example);
    int updateByPrimaryKeySelective(InOrderOnlineCustomer record);
}
