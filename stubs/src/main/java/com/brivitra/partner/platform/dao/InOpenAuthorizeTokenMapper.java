// Stand-in for the maker's platform data library: MyBatis mapper of table in_open_authorize_token.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenAuthorizeToken;

public interface InOpenAuthorizeTokenMapper {
    int insert(InOpenAuthorizeToken record);
    int updateByPrimaryKey(InOpenAuthorizeToken record);
}
