/*
 * Maps AutoGeneralSwitch rows keyed by a Long gsId, with count, insert, select, update and delete
 * either by key or by AutoGeneralSwitchExample criteria.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoGeneralSwitch;
import com.brivitra.merchant.goods.mvc.dao.model.AutoGeneralSwitchExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoGeneralSwitchMapper {
    /**
     * Counts come back as long, unlike the int row counts returned by writes.
     */
    long countByExample(AutoGeneralSwitchExample example);

    int deleteByExample(AutoGeneralSwitchExample example);

    int deleteByPrimaryKey(Long gsId);

    int insert(AutoGeneralSwitch record);

    int insertSelective(AutoGeneralSwitch record);

    List<AutoGeneralSwitch> selectByExample(AutoGeneralSwitchExample example);

    /**
     * Returns null when no row has this key, so callers must check before reading fields.
     */
    AutoGeneralSwitch selectByPrimaryKey(Long gsId);

    int updateByExampleSelective(@Param("record") AutoGeneralSwitch record, @Param("example") AutoGeneralSwitchExample example);

    int updateByExample(@Param("record") AutoGeneralSwitch record, @Param("example") AutoGeneralSwitchExample example);

    int updateByPrimaryKeySelective(AutoGeneralSwitch record);

    int updateByPrimaryKey(AutoGeneralSwitch record);
}
