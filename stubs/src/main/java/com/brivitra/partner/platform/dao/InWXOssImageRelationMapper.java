// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_oss_image_relation.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXOssImageRelation;
import com.brivitra.partner.platform.model.InWXOssImageRelationExample;
import java.util.List;

public interface InWXOssImageRelationMapper {
    int insertSelective(InWXOssImageRelation record);
    List<InWXOssImageRelation> selectByExample(InWXOssImageRelationExample example);
    InWXOssImageRelation selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXOssImageRelation record);
}
