// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_invoice.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderInvoice;
import com.brivitra.partner.platform.model.InOrderInvoiceExample;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InOrderInvoiceMapper {
    int insert(InOrderInvoice record);
    List<InOrderInvoice> selectByExample(InOrderInvoiceExample example);
    int updateByExampleSelective(@Param("record") InOrderInvoice record, @Param("example") InOrderInvoiceExample example);
}
