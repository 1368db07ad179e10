// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_transaction.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderTransaction;
import com.brivitra.partner.platform.model.InOrderTransactionExample;
import java.util.List;

public interface InOrderTransactionMapper {
    int insertSelective(InOrderTransaction record);
    List<InOrderTransaction> selectByExample(InOrderTransactionExample example);
    int updateByPrimaryKeySelective(InOrderTransaction record);
}
