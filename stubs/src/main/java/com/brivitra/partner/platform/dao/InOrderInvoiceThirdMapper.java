// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_invoice_third.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderInvoiceThird;
import com.brivitra.partner.platform.model.InOrderInvoiceThirdExample;
import java.util.List;

public interface InOrderInvoiceThirdMapper {
    int insertSelective(InOrderInvoiceThird record);
    List<InOrderInvoiceThird> selectByExample(InOrderInvoiceThirdExample example);
    int updateByPrimaryKeySelective(InOrderInvoiceThird record);
}
