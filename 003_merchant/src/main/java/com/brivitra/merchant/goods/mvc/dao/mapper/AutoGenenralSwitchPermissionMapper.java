/*
 * Single-table access for AutoGenenralSwitchPermission rows, addressed either by a Long key (gsId)
 * or by criteria held in an AutoGenenralSwitchPermissionExample. MyBatis binds statements by
 * method name, so these methods cannot be overloaded.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoGenenralSwitchPermission;
import com.brivitra.merchant.goods.mvc.dao.model.AutoGenenralSwitchPermissionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoGenenralSwitchPermissionMapper {
    long countByExample(AutoGenenralSwitchPermissionExample example);

    int deleteByExample(AutoGenenralSwitchPermissionExample example);

    int deleteByPrimaryKey(Long gsId);

    int insert(AutoGenenralSwitchPermission record);

    int insertSelective(AutoGenenralSwitchPermission record);

    List<AutoGenenralSwitchPermission> selectByExample(AutoGenenralSwitchPermissionExample example);

    AutoGenenralSwitchPermission selectByPrimaryKey(Long gsId);

    int updateByExampleSelective(@Param("record") AutoGenenralSwitchPermission record, @Param("example") AutoGenenralSwitchPermissionExample example);

    int updateByExample(@Param("record") AutoGenenralSwitchPermission record, @Param("example") AutoGenenralSwitchPermissionExample example);

    int updateByPrimaryKeySelective(AutoGenenralSwitchPermission record);

    int updateByPrimaryKey(AutoGenenralSwitchPermission record);
}
