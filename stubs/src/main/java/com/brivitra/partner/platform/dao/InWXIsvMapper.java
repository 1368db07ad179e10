// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_isv.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXIsv;
import com.brivitra.partner.platform.model.InWXIsvExample;
import java.util.List;

public interface InWXIsvMapper {
    List<InWXIsv> selectByExample(InWXIsvExample example);
}
