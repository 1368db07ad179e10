// Stand-in for the maker's platform data library: MyBatis mapper of table in_client_token.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InClientToken;
import com.brivitra.partner.platform.model.InClientTokenExample;
import java.util.List;

public interface InClientTokenMapper {
    int deleteByPrimaryKey(Long id);
    List<InClientToken> selectByExample(InClientTokenExample example);
    int updateByPrimaryKey(InClientToken record);
}
