/*
 * Declares MyBatis operations on AutoErrorsLog rows: count, select and update by example criteria,
 * plus insert, and select, update and delete by Integer primary key.
 */
package com.brivitra.merchant.errors.mvc.dao.mapper;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLog;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoErrorsLogMapper {
    long countByExample(AutoErrorsLogExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AutoErrorsLog record);

    int insertSelective(AutoErrorsLog record);

    List<AutoErrorsLog> selectByExample(AutoErrorsLogExample example);

    AutoErrorsLog selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AutoErrorsLog record, @Param("example") AutoErrorsLogExample example);

    int updateByExample(@Param("record") AutoErrorsLog record, @Param("example") AutoErrorsLogExample example);

    int updateByPrimaryKeySelective(AutoErrorsLog record);

    /**
     * Like the other insert, update and delete methods, it returns the affected row count.
     */
    int updateByPrimaryKey(AutoErrorsLog record);
}
