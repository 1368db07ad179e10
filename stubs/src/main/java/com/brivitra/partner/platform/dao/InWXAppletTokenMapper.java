// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_applet_token.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXAppletToken;
import com.brivitra.partner.platform.model.InWXAppletTokenExample;
import java.util.List;

public interface InWXAppletTokenMapper {
    List<InWXAppletToken> selectByExample(InWXAppletTokenExample example);
}
