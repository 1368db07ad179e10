/*
 * MyBatis mapper with count, delete, insert, select and update operations on AutoComboItem rows.
 * Rows are chosen either by a Long primary key or by criteria built in an AutoComboItemExample.
 * The int results are the row counts returned by the mapped statements.
 */
package com.brivitra.merchant.combo.mvc.dao.mapper;

import com.brivitra.merchant.combo.mvc.dao.AutoComboItem;
import com.brivitra.merchant.combo.mvc.dao.AutoComboItemExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoComboItemMapper {
    int countByExample(AutoComboItemExample example);

    int deleteByExample(AutoComboItemExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoComboItem record);

    int insertSelective(AutoComboItem record);

    List<AutoComboItem> selectByExample(AutoComboItemExample example);

    AutoComboItem selectByPrimaryKey(Long id);

    /**
     * The two arguments are named record and example so the mapped SQL can address each one
     * separately.
     */
    int updateByExampleSelective(@Param("record") AutoComboItem record, @Param("example") AutoComboItemExample example);

    int updateByExample(@Param("record") AutoComboItem record, @Param("example") AutoComboItemExample example);

    int updateByPrimaryKeySelective(AutoComboItem record);

    int updateByPrimaryKey(AutoComboItem record);
}
