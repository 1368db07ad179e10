/*
 * Persists member level rows (AutoMbrLevel) keyed by mbrLevelId, with both example-based and
 * key-based reads and writes.
 */
package com.brivitra.merchant.goods.mvc.dao.mapper;

import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevel;
import com.brivitra.merchant.goods.mvc.dao.model.AutoMbrLevelExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMbrLevelMapper {
    long countByExample(AutoMbrLevelExample example);

    /**
     * Deletes every row the example matches; the int result tells how many were removed.
     */
    int deleteByExample(AutoMbrLevelExample example);

    int deleteByPrimaryKey(Long mbrLevelId);

    int insert(AutoMbrLevel record);

    int insertSelective(AutoMbrLevel record);

    /**
     * Yields an empty list, not null, when no row matches.
     */
    List<AutoMbrLevel> selectByExample(AutoMbrLevelExample example);

    AutoMbrLevel selectByPrimaryKey(Long mbrLevelId);

    int updateByExampleSelective(@Param("record") AutoMbrLevel record, @Param("example") AutoMbrLevelExample example);

    int updateByExample(@Param("record") AutoMbrLevel record, @Param("example") AutoMbrLevelExample example);

    int updateByPrimaryKeySelective(AutoMbrLevel record);

    int updateByPrimaryKey(AutoMbrLevel record);
}
