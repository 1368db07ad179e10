// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_payment.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlinePayment;
import com.brivitra.partner.platform.model.InOrderOnlinePaymentExample;
import java.util.List;

public interface InOrderOnlinePaymentMapper {
    int insertSelective(InOrderOnlinePayment record);
    List<InOrderOnlinePayment> selectByExample(InOrderOnlinePaymentExample example);
}
