// Stand-in for the maker's platform data library: MyBatis mapper of table in_smile_pay_initialize.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSmilePayInitialize;
import com.brivitra.partner.platform.model.InSmilePayInitializeExample;
import com.brivitra.partner.platform.model.InSmilePayInitializeWithBLOBs;
import java.util.List;

public interface InSmilePayInitializeMapper {
    int insertSelective(InSmilePayInitializeWithBLOBs record);
    List<InSmilePayInitialize> selectByExample(InSmilePayInitializeExample example);
}
