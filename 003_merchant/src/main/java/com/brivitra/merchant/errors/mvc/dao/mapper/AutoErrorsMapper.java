/*
 * Declares MyBatis operations on AutoErrors rows, mirroring the log mapper: example-based count,
 * select and update, insert, and primary-key lookup, update and delete.
 */
package com.brivitra.merchant.errors.mvc.dao.mapper;

import com.brivitra.merchant.errors.mvc.dao.model.AutoErrors;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoErrorsMapper {
    long countByExample(AutoErrorsExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(AutoErrors record);

    int insertSelective(AutoErrors record);

    List<AutoErrors> selectByExample(AutoErrorsExample example);

    AutoErrors selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") AutoErrors record, @Param("example") AutoErrorsExample example);

    int updateByExample(@Param("record") AutoErrors record, @Param("example") AutoErrorsExample example);

    int updateByPrimaryKeySelective(AutoErrors record);

    int updateByPrimaryKey(AutoErrors record);
}
