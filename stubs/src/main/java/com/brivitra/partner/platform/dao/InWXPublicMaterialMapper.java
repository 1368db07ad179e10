// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_public_material.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPublicMaterial;
import com.brivitra.partner.platform.model.InWXPublicMaterialExample;
import java.util.List;

public interface InWXPublicMaterialMapper {
    int insertSelective(InWXPublicMaterial record);
    List<InWXPublicMaterial> selectByExample(InWXPublicMaterialExample example);
    InWXPublicMaterial selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXPublicMaterial record);
}
