// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_public_material_detail.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPublicMaterialDetail;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetailExample;
import java.util.List;

public interface InWXPublicMaterialDetailMapper {
    int insertSelective(InWXPublicMaterialDetail record);
    List<InWXPublicMaterialDetail> selectByExample(InWXPublicMaterialDetailExample example);
    InWXPublicMaterialDetail selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXPublicMaterialDetail record);
}
