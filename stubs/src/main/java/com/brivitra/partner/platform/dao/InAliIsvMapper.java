// Stand-in for the maker's platform data library: MyBatis mapper of table in_ali_isv.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliIsvExample;
import java.util.List;

public interface InAliIsvMapper {
    List<InAliIsv> selectByExample(InAliIsvExample example);
    InAliIsv selectByPrimaryKey(Long id);
    int updateByPrimaryKey(InAliIsv record);
}
