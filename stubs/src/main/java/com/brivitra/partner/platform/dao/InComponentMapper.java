// Stand-in for the maker's platform data library: MyBatis mapper of table in_component.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InComponent;
import com.brivitra.partner.platform.model.InComponentExample;
import java.util.List;

public interface InComponentMapper {
    List<InComponent> selectByExample(InComponentExample example);
}
