/*
 * MyBatis mapper with count, delete, insert, select and update operations on AutoCombo rows. Rows
 * are chosen either by a Long primary key or by criteria built in an AutoComboExample. The int
 * results are the row counts returned by the mapped statements.
 */
package com.brivitra.merchant.combo.mvc.dao.mapper;

import com.brivitra.merchant.combo.mvc.dao.AutoCombo;
import com.brivitra.merchant.combo.mvc.dao.AutoComboExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoComboMapper {
    int countByExample(AutoComboExample example);

    int deleteByExample(AutoComboExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoCombo record);

    int insertSelective(AutoCombo record);

    List<AutoCombo> selectByExample(AutoComboExample example);

    AutoCombo selectByPrimaryKey(Long id);

    /**
     * Named parameters let the mapped SQL read the new values from record and the filter from
     * example.
     */
    int updateByExampleSelective(@Param("record") AutoCombo record, @Param("example") AutoComboExample example);

    int updateByExample(@Param("record") AutoCombo record, @Param("example") AutoComboExample example);

    int updateByPrimaryKeySelective(AutoCombo record);

    int updateByPrimaryKey(AutoCombo record);
}
