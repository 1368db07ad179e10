// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_my_bank_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderMyBankPay;
import com.brivitra.partner.platform.model.InOrderMyBankPayExample;
import java.util.List;

public interface InOrderMyBankPayMapper {
    int insertSelective(InOrderMyBankPay record);
    List<InOrderMyBankPay> selectByExample(InOrderMyBankPayExample example);
    InOrderMyBankPay selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderMyBankPay record);
}
