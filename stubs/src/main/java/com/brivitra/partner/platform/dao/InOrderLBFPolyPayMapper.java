// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_lbf_poly_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderLBFPolyPay;
import com.brivitra.partner.platform.model.InOrderLBFPolyPayExample;
import java.util.List;

public interface InOrderLBFPolyPayMapper {
    int insertSelective(InOrderLBFPolyPay record);
    List<InOrderLBFPolyPay> selectByExample(InOrderLBFPolyPayExample example);
    InOrderLBFPolyPay selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderLBFPolyPay record);
}
