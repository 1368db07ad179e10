// Stand-in for the maker's platform data library: MyBatis mapper of table in_open_org.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenOrg;
import com.brivitra.partner.platform.model.InOpenOrgExample;
import java.util.List;

public interface InOpenOrgMapper {
    List<InOpenOrg> selectByExample(InOpenOrgExample example);
}
