// Stand-in for the maker's platform data library: MyBatis mapper of table in_open_application.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.partner.platform.model.InOpenApplicationExample;
import java.util.List;

public interface InOpenApplicationMapper {
    List<InOpenApplication> selectByExample(InOpenApplicationExample example);
    InOpenApplication selectByPrimaryKey(Long id);
}
